/*
 * Keeps two nodes near a rest distance, like a spring: each relax call moves them along the line
 * between them by a stiffness-scaled share of the length error.
 */
package com.cmcm.gl.engine.c3dengine.physics.constraint;

public class Constraint {
	


	private Node nodeA;
	private Node nodeB;
	private float restLength;
	private float stiffness=0.5f;
	public Constraint(Node nodeA, Node nodeB, float restLength, float stiffness) {
		this.nodeA = nodeA;
		this.nodeB = nodeB;
		this.restLength = restLength;
		this.stiffness = stiffness;
	}
	
	public void setStiffness(float stiffness) {
		this.stiffness = stiffness;
	}

	public void relax() {
		float ax = nodeA.getX();
		float bx = nodeB.getX();
		float ay = nodeA.getY();
		float by = nodeB.getY();
		float az = nodeA.getZ();
		float bz = nodeB.getZ();

		float stretchRestDelta = 0f;
		float stretchDeltaX = bx - ax;
		float stretchDeltaY = by - ay;
		float stretchDeltaZ = bz - az;

		float stretchDistance = (float) Math.sqrt(stretchDeltaX * stretchDeltaX + stretchDeltaY * stretchDeltaY + stretchDeltaZ * stretchDeltaZ);
		if (stretchDistance != restLength) {
			// E.g. rest 10, distance 12, stiffness 0.5: factor -1/12, so a 12-unit x gap gives a
			// delta of -1; A moves +1 and B moves -1, restoring 10.
			stretchRestDelta = (restLength - stretchDistance) / stretchDistance * stiffness;
			stretchDeltaX *= stretchRestDelta;
			stretchDeltaY *= stretchRestDelta;
			stretchDeltaZ *= stretchRestDelta;

			// If either node is pinned on an axis, the delta doubles so that the movable one alone
			// closes the same gap.
			if (!nodeA.movableX || !nodeB.movableX) stretchDeltaX *= 2;
			if (!nodeA.movableY || !nodeB.movableY) stretchDeltaY *= 2;
			if (!nodeA.movableZ || !nodeB.movableZ) stretchDeltaZ *= 2;

			// A moves against the delta and B with it, so the correction is split evenly.
			if (nodeA.movableX) nodeA.setX(nodeA.getX() - stretchDeltaX);
			if (nodeA.movableY) nodeA.setY(nodeA.getY() - stretchDeltaY);
			if (nodeA.movableZ) nodeA.setZ(nodeA.getZ() - stretchDeltaZ);
			if (nodeB.movableX) nodeB.setX(stretchDeltaX + nodeB.getX());
			if (nodeB.movableY) nodeB.setY(stretchDeltaY + nodeB.getY());
			if (nodeB.movableZ) nodeB.setZ(nodeB.getZ() + stretchDeltaZ);
		}
		
	}
}
