/*
 * Holds a sprite's local transform inputs and builds its local matrix in setSize: position, a
 * pivot, rotation and scale, then an optional parent matrix and the bounds' top-left corner. The
 * resulting translation goes to Position through setMatrixOffset, and matrixDirty flags the
 * change. copyFrom and reset set the inputs without rebuilding the matrix, so setSize must follow
 * them before the matrix reflects the new values.
 */
package com.cmcm.gl.engine.render2;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.matrix.GlMatrixUtils;
import com.cmcm.gl.view.callbacks.HardwareDrawCallback;

public class Sprite {

	public float offsetX;
	public float offsetY;

	protected Vector3 localPosition;
	protected Vector3 localRotation;
	protected Vector3 localScale;
	protected Vector3 localOffset;
	protected RectF bounds = new RectF();

	public float[] worldMatrix;
	public Position position;
	public boolean needsUpdate = true;
	public boolean needsLayout = true;
	public Sprite parent;
	public boolean enabled = false;
	public boolean inTransformedTree;
	public boolean matrixDirty = false;
	protected float[] parentMatrix;
	protected boolean hasParentMatrix = false;
	public float scale = 1.0f;
	protected float alpha = 1.0f;
	protected float rotation = 0.0f;
	protected float originX = 0;
	protected float translateX = 0;
	protected float translateY = 0;
	protected int backgroundColor = 0xff000000;

	public boolean doubleSided;
	public boolean allowClip;
	public float elevation;
	protected int layer = 0;
	protected float[] localMatrix;
	protected float width;
	protected float height;
	protected float zDepth;
	protected boolean selected = false;
	protected boolean forceRedraw = false;
	protected boolean textured = false;
	protected boolean transformed;
	protected HardwareDrawCallback drawCallback;

	Sprite() {
		position = new Position();
		rotation = 0.0f;
		originX = 0;
		translateX = 0;
		translateY = 0;
		backgroundColor = 0xff000000;
		localPosition = new Vector3();
		localRotation = new Vector3();
		localScale = new Vector3(1.0f, 1.0f, 1.0f);
		localOffset = new Vector3();
		worldMatrix = new float[16];
		localMatrix = new float[16];
		zDepth = 0;
		selected = false;
	}

	/**
	 * One scratch matrix shared by every instance; setSize overwrites it on each call.
	 */
	private static float[] tempMatrix = new float[16];

	public void reset() {
		layer = 0;
		alpha = 1.0f;
		originX = 0;
		translateX = 0;
		translateY = 0;
		backgroundColor = 0xff000000;
		localPosition.zero();
		localRotation.zero();
		localOffset.zero();
		localScale.set(1.0f, 1.0f, 1.0f);
		bounds.setEmpty();
		needsUpdate = true;
		needsLayout = true;
		parentMatrix = null;
		zDepth = 0;
		selected = false;
		forceRedraw = false;
		textured = false;
		rotation = 0.0f;
		offsetX = 0f;
		offsetY = 0f;
		parent = null;
		drawCallback = null;
	}

	public void setSize(float width, float height) {
		GLDebug.countSmatrix();
		transformed = false;
		this.width = width;
		this.height = height;
		// Textured sprites pivot around localOffset; others pivot around their centre, for example
		// (50, 30) for a 100 by 60 sprite.
		float cX = isTextured() ? localOffset.x : width / 2f;
		float cY = isTextured() ? localOffset.y : height / 2f;
		// Pre-scaling cZ and dividing by the z scale at the back-translation makes the two z moves
		// cancel: offset z 4 and scale z 2 give cZ 8, then -4 scaled by 2 is -8.
		float cZ = (isTextured() ? localOffset.z : 0) * localScale.z;

		Matrix.setIdentityM(localMatrix, 0);

		GlMatrixUtils.translate(localMatrix, localPosition.x, -localPosition.y, localPosition.z);
		GlMatrixUtils.translate(localMatrix, cX, -cY, cZ);
		GlMatrixUtils.applyRotation(localMatrix, localRotation);
		// Any rotation or nonzero z position marks the sprite transformed, which makes needsRedraw
		// return true.
		if (localRotation.x != 0 || localRotation.y != 0 || localRotation.z != 0 || localPosition.z != 0) {
			transformed = true;
		}
		GlMatrixUtils.scale(localMatrix, localScale.x, localScale.y, localScale.z);
		GlMatrixUtils.translate(localMatrix, -cX, +cY, -cZ / localScale.z);

		// Both the flag and the array are checked because reset clears the array without clearing
		// the flag.
		if (hasParentMatrix && parentMatrix != null) {
			Matrix.multiplyMM(localMatrix, 0, parentMatrix, 0, localMatrix, 0);
		}

		Matrix.setIdentityM(tempMatrix, 0);
		Matrix.translateM(tempMatrix, 0, bounds.left, -bounds.top, 0);
		// Bounds are applied last, outermost, so the translation that setMatrixOffset reads
		// includes the bounds' top-left corner, with top negated to match the flipped y.
		Matrix.multiplyMM(localMatrix, 0, tempMatrix, 0, localMatrix, 0);

		position.setMatrixOffset(localMatrix);
		// The matrix translation now carries the placement, so the separate offsets are cleared.
		offsetX = 0;
		offsetY = 0;
		matrixDirty = true;
	}

	/**
	 * Copies transform inputs but not width, height, localMatrix or transformed, so the local
	 * matrix keeps its old value until setSize runs again.
	 */
	public void copyFrom(Sprite other) {
		if (other.parentMatrix != null) {
			if (parentMatrix == null) {
				// The array is allocated once and then reused, so the copy never shares the other
				// sprite's array.
				parentMatrix = new float[16];
			}
			System.arraycopy(other.parentMatrix, 0, parentMatrix, 0, 16);
			hasParentMatrix = true;
		} else {
			hasParentMatrix = false;
		}

		originX = other.originX;
		translateX = other.translateX;
		translateY = other.translateY;
		backgroundColor = other.backgroundColor;
		rotation = other.rotation;
		localPosition.set(other.localPosition);
		localRotation.set(other.localRotation);
		localScale.set(other.localScale);
		localOffset.set(other.localOffset);
		alpha = other.alpha;
		bounds.left = other.bounds.left;
		bounds.top = other.bounds.top;
		bounds.right = other.bounds.right;
		bounds.bottom = other.bounds.bottom;
		layer = other.layer;
		textured = other.textured;
		zDepth = other.zDepth;
		selected = other.selected;
		forceRedraw = other.forceRedraw;
		allowClip = other.allowClip;
		drawCallback = other.drawCallback;
	}

	/**
	 * Skips every transform input and leaves an identity matrix, so the position offset becomes
	 * zero.
	 */
	public void resetWithSize(float width, float height) {
		transformed = false;
		this.width = width;
		this.height = height;

		Matrix.setIdentityM(localMatrix, 0);
		position.setMatrixOffset(localMatrix);
		matrixDirty = true;
	}

	public boolean needsRedraw() {
		return forceRedraw || transformed;
	}

	public void applyCullFace() {
		if (doubleSided) {
			GLDebug.countTwoSide();
			GLES20.glDisable(GLES20.GL_CULL_FACE);
		} else {
			GLES20.glEnable(GLES20.GL_CULL_FACE);
		}
	}

	public boolean isTransformed() {
		return transformed;
	}

	public boolean isTextured() {
		return textured;
	}

	public void markUpdate() {
		needsUpdate = true;
	}

	public void markLayoutDirty() {
		needsUpdate = true;
		needsLayout = true;
	}

}
