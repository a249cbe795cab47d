/*
 * Stores rectangles as two triangles each, six vertices of x, y and z, in a float array that
 * upload copies into the direct vertex buffer.
 */
package com.cmcm.gl.engine.framebuffer.buffer;

import android.graphics.RectF;

import java.nio.Buffer;

public class RectVertexBuffer extends VertexBuffer {

	private int rectCount;
	private float[] rectData;

	public RectVertexBuffer(int rectCount) {
		super(rectCount*6);

		this.rectCount=rectCount;
		// Each rectangle needs 6 vertices of 3 floats, 18 floats in all.
		rectData=new float[rectCount*6*3];
	}

	public void upload() {
		((Buffer) vertices).position(0);
		vertices.put(rectData);
	}

	public void setRect(int index, RectF rect) {
		if(index>=rectCount) {
			throw new IllegalArgumentException("index must be less than rectangle count: "+rectCount);
		}
		// Rectangle 2 starts at float 36.
		index*=3*6;
		
		// y is negated and z is zero; the triangles are (left,top), (left,bottom), (right,top),
		// then (right,top), (left,bottom), (right,bottom).
		rectData[index+0]=rect.left;
		rectData[index+1]=-rect.top;
		rectData[index+2]=0;

		rectData[index+3]=rect.left;
		rectData[index+4]=-rect.bottom;
		rectData[index+5]=0;

		rectData[index+6]=rect.right;
		rectData[index+7]=-rect.top;
		rectData[index+8]=0;


		rectData[index+9]=rect.right;
		rectData[index+10]=-rect.top;
		rectData[index+11]=0;

		rectData[index+12]=rect.left;
		rectData[index+13]=-rect.bottom;
		rectData[index+14]=0;

		rectData[index+15]=rect.right;
		rectData[index+16]=-rect.bottom;
		rectData[index+17]=0;
	}
}
