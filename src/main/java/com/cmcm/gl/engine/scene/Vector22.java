/*
 * Mutable 2D float pair. clone and copy both return a new, separate Vector22 with the same x and
 * y, and set overwrites both in place.
 */
package com.cmcm.gl.engine.scene;

public class Vector22 {

	public float x, y;
	public Vector22() {
		x = 0;
		y = 0;
	}
	public Vector22(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
	public Vector22 copy() {
		return new Vector22(x, y);
	}
	
	public void set(float x,float y){
		this.x = x;
		this.y = y;
	}
}
