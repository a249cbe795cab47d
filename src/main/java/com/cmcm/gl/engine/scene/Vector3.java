/*
 * Mutable 3D float vector whose arithmetic and rotations change the receiver in place; only
 * subtractOf and copy allocate. Each rotation works in radians and snapshots the old coordinates
 * in one static scratch vector. For that reason, rotations must not run on several threads at
 * once. The degree helpers convert with DEG_TO_RAD and apply several axis rotations in a fixed
 * order.
 */
package com.cmcm.gl.engine.scene;

public class Vector3 {

	/**
	 * Holds the pre-rotation coordinates, so each new component is computed from old values rather
	 * than from one already updated.
	 */
	private static Vector3 scratch = new Vector3();
	public static Vector3 ZERO = new Vector3();
	public static Vector3 SHARED_A = new Vector3();
	public static Vector3 SHARED_B = new Vector3();
	public static Vector3 SHARED_C = new Vector3();
	public float x, y, z;
	public Vector3() {
		x = 0;
		y = 0;
		z = 0;
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vector3 subtractOf(Vector3 a,Vector3 b){
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public String toString(){
		// Comma-separated with no spaces, for example "1.0,2.0,3.0".
		return x+","+y+","+z;
	}
	public Vector3 copy() {
		return new Vector3(x, y, z);
	}

	/**
	 * Radians. Rotating (0,1,0) by π/2 gives y = 1·0 − 0 = 0 and z = 1·1 + 0 = 1, so (0,0,1).
	 */
	public void rotateX(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		scratch.set(x, y, z);
		y = scratch.y * cos - scratch.z * sin;
		z = scratch.y * sin + scratch.z * cos;
	}

	/**
	 * π/180, so 90 degrees becomes about 1.5708 radians.
	 */
	public static float DEG_TO_RAD = 0.017453292f;

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public void set(Vector3 src) {
		this.x = src.x;
		this.y = src.y;
		this.z = src.z;
	}

	/**
	 * The argument is a boxed Float, so passing null throws NullPointerException on unboxing.
	 */
	public void scale(Float scale) {
		this.x = x * scale;
		this.y = y * scale;
		this.z = z * scale;
	}

	public void zero() {
		this.x = this.y = this.z = 0;
	}

	public void reset() {
		zero();
	}

	public void setAll(float x, float y, float z) {
		set(x, y, z);
	}

	/**
	 * This method assumes the angle is given in radians.
	 * 
	 * @param angle
	 */
	public void rotateY(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		scratch.set(x, y, z);
		// Rotating (1,0,0) by π/2 gives x = 0 and z = −1.
		x = scratch.x * cos + scratch.z * sin;
		z = -scratch.x * sin + scratch.z * cos;
	}

	public void add(Vector3 vector) {
		x += vector.x;
		y += vector.y;
		z += vector.z;
	}
	
	public void rotateZ(float angle){
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		scratch.set(x, y, z);
		x = scratch.x * cos - scratch.y * sin;
		y = scratch.x * sin + scratch.y * cos;
	}

	public void subtract(Vector3 vector) {
		x -= vector.x;
		y -= vector.y;
		z -= vector.z;
	}

	/**
	 * Rotates this vector by the negated angles about the X, Y and Z axes,
	 * in that order.
	 * 
	 * This method assumes the angle is given in degrees.
	 * 
	 * @param angles
	 */
	public void rotateInverseDegrees(Vector3 angles) {

		// Applies X, then Y, then Z, each with the negated angle converted from degrees.
		rotateX(-angles.x * DEG_TO_RAD);
		rotateY(-angles.y * DEG_TO_RAD);
		rotateZ(-angles.z * DEG_TO_RAD);
	}

	/**
	 * Exact float comparison, so 0 and −0 compare equal and NaN never matches.
	 */
	public boolean equalsVec(Vector3 v){
		return v.x == x && v.y == y && v.z == z;
	}
	/**
	 * This method assumes the angle is given in degrees.
	 * 
	 * @param angles
	 */
	public void rotateDegrees(Vector3 angles) {

		// Axes with a zero angle are skipped. The order is Y, then X, then Z.
		if (angles.y != 0) {
			this.rotateY(angles.y * DEG_TO_RAD);
		}

		if (angles.x != 0) {
			this.rotateX(angles.x * DEG_TO_RAD);

		}

		if (angles.z != 0) {
			this.rotateZ(angles.z * DEG_TO_RAD);
		}

	}
}
