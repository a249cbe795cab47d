/*
 * Allocates direct, native-order float buffers sized for a vertex count: three floats per position
 * and, only when requested, two per texture coordinate.
 */
package com.cmcm.gl.engine.framebuffer.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {

	protected FloatBuffer texCoords;
	protected FloatBuffer vertices;

	public VertexBuffer(int vertexCount) {
		this(vertexCount, false);
	}

	public VertexBuffer(int vertexCount, boolean withTexture) {
		// Four bytes per float, so 6 vertices need 72 bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertices = vbb.asFloatBuffer();
		((Buffer) vertices).position(0);

		if(withTexture) {
			vbb = ByteBuffer.allocateDirect(vertexCount * 2 * 4);
			vbb.order(ByteOrder.nativeOrder());
			texCoords = vbb.asFloatBuffer();
			((Buffer) texCoords).position(0);
		}
	}

	public FloatBuffer getVertices() {
		((Buffer) vertices).position(0);
		return vertices;
	}
}
