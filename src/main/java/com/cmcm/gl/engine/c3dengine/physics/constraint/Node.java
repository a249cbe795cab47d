/*
 * Stores a simulated point in Verlet form: velocity is never stored but taken as current minus
 * previous position, and each position setter copies the value onto the bound mesh vertex. Setting
 * an axis whose movable flag is off also resets its previous value, so that axis has zero velocity
 * and integrate leaves it alone.
 */
package com.cmcm.gl.engine.c3dengine.physics.constraint;

import com.cmcm.gl.engine.c3dengine.skin.mesh.Vertex;

public class Node {


	public boolean movableX = true;
	public boolean movableY = true;
	public boolean movableZ = true;
	private float x;
	private float y;
	private float z;
	private Vertex vertex;
	public float prevX;
	public float prevY;
	public float prevZ;
	
	public Node(Vertex vertex) {
		this.vertex = vertex;
		// setPosition makes previous equal current, so the node starts at rest.
		this.setPosition(vertex.getX(), vertex.getY(), vertex.getZ());
	}

	public float distanceTo(Node node) {
		return (float) Math.sqrt( (getX() - node.getX()) * (getX() - node.getX()) + (getY() - node.getY()) * (getY() - node.getY()) + (getZ() - node.getZ()) * (getZ() - node.getZ()) );
	}

	public void integrate() {
		float tempPrev = 0f;

		if (movableX) {
			// The old position is saved before moving and written to prev afterwards, because
			// getVelX must still read the old prev; with prev 1 and x 3, x becomes 5 and prev 3.
			tempPrev = getX();
			setX(getX() + getVelX());
			prevX = tempPrev;
		}
		if (movableY) {
			tempPrev = getY();
			setY(getY() + getVelY());
			prevY = tempPrev;
		}
		if (movableZ) {
			tempPrev = getZ();
			setZ(getZ() + getVelZ());
			prevZ = tempPrev;
		}
	}

	public void setX(float x) {
		this.x = x;
		if (!movableX) prevX = x;

		// Adjust vertex.
		vertex.setX(x);
	}

	public void setPosition(float x, float y, float z) {
		prevX = this.x = x;
		prevY = this.y = y;
		prevZ = this.z = z;

		// Adjust vertex.
		vertex.setX(x);
		vertex.setY(y);
		vertex.setZ(z);
	}

	public float getX() {
		return this.x;
	}

	public void setY(float y) {
		this.y = y;
		if (!movableY) prevY = y;

		// Adjust vertex.
		vertex.setY(y);
	}

	public float getVelZ() {
		return this.z - prevZ;
	}

	public float getY() {
		return this.y;
	}

	public void setZ(float z) {
		this.z = z;
		if (!movableZ) prevZ = z;

		// Adjust vertex.
		vertex.setZ(z);
	}

	public float getVelY() {
		return this.y - prevY;
	}

	public void setVelX(float velocityX) {
		// Position stays fixed and prev moves instead: with x 3 and velocity 2, prev becomes 1.
		prevX = x - velocityX;
	}

	public float getZ() {
		return this.z;
	}

	public void setVelY(float velocityY) {
		prevY = y - velocityY;
	}

	public float getVelX() {
		return this.x - prevX;
	}

	public void setVelZ(float velocityZ) {
		prevZ = z - velocityZ;
	}

}
