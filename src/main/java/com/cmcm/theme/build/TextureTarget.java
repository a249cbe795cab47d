package com.cmcm.theme.build;

public abstract class TextureTarget {
	public int textureId;

	public abstract void transformVertices(float[] vertices);
}
