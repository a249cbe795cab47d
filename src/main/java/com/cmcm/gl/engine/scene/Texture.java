/*
 * Wraps an OpenGL texture name in a TextureElement together with its size and its wrap and filter
 * settings. The constructors default to clamp-to-edge wrapping and linear filtering, then register
 * the new object with TextureManager. getId, getTextureId and isValid all read the same glId.
 */
package com.cmcm.gl.engine.scene;

import android.opengl.GLES20;

import com.cmcm.gl.engine.texture.TextureElement;
import com.cmcm.gl.engine.texture.TextureManager;

public class Texture {

	private final TextureElement info;
	private int             width;
	private int             height;
	private int             wrapS;
	private int             wrapT;
	private int             minFilter;
	private int             magFilter;
	private boolean         ready;

	public Texture(int id) {
		this(id, false);
	}

	/**
	 * recycleOnReset is kept on the TextureElement. Registration runs last, so the manager
	 * receives an object whose fields are already set.
	 */
	public Texture(int id, boolean recycleOnReset) {
		this.info = new TextureElement();
		info.glId = id;
		info.recycleOnReset = recycleOnReset;
		wrapS = GLES20.GL_CLAMP_TO_EDGE;
		wrapT = GLES20.GL_CLAMP_TO_EDGE;
		minFilter = GLES20.GL_LINEAR;
		magFilter = GLES20.GL_LINEAR;
		ready = false;
		TextureManager.registerTexture(this);
	}

	public int getId() {
		return info.glId;
	}

	public void setId(int id) {
		this.info.glId = id;
	}

	public void setSize(int w, int h) {
		width = w;
		height = h;
	}

	public void setWrapS(int wrapS) {
		this.wrapS = wrapS;
	}

	public boolean isReady() {
		return ready;
	}

	public int getWidth() {
		return width;
	}

	public int getMagFilter() {
		return magFilter;
	}

	public void setWrapT(int wrapT) {
		this.wrapT = wrapT;
	}

	public int getWrapT() {
		return wrapT;
	}

	public int getMinFilter() {
		return minFilter;
	}

	public TextureElement getInfo() {
		return info;
	}

	public int getHeight() {
		return height;
	}

	public int getWrapS() {
		return wrapS;
	}

	/**
	 * In OpenGL, name 0 means no texture object.
	 */
	public boolean isValid() {
		return this.info.glId != 0;
	}

	public int getTextureId() {
		return this.info.glId;
	}
}
