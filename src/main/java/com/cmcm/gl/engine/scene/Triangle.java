/*
 * Triangle stores three vertex indices narrowed to short, so values above 32767 wrap: 40000
 * becomes -25536.
 */
package com.cmcm.gl.engine.scene;

public class Triangle {
	public short indexA;
	public short indexB;
	public short indexC;

	public Triangle(int a,int b,int c){
		indexA = (short)a;
		indexB = (short)b;
		indexC = (short)c;
	}
}
