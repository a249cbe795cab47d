/*
 * Tracks a sprite's screen-space placement: an offset read from the local matrix translation, an
 * origin derived from the parent's origin and scale, and a clip rectangle narrowed to the
 * parent's. setMatrixOffset supplies the offset that layout reads, and layout reads the parent's
 * already computed position, so parents must be laid out before children.
 */
package com.cmcm.gl.engine.render2;

import android.graphics.RectF;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.matrix.GlMatrixState;

public class Position {

	public float[] offset = new float[2];
	public float[] origin = new float[2];
	public float scaleX;
	public float scaleY;
	public RectF clipRect = new RectF();
	// set by layout: whether the clip rect intersects the parent's clip rect
	public boolean visibleInClip;


	public void setBounds(float left, float top, float right, float bottom) {
		clipRect.set(left, top, right, bottom);
	}

	public void move(float x, float y, Sprite sprite) {
		scaleX = sprite.worldMatrix[0] / GlMatrixState.modelScratch[0];
		scaleY = sprite.worldMatrix[5] / GlMatrixState.modelScratch[5];
		origin[0] += (scaleX * x);
		// Y is subtracted, so with scaleY 2 and y 5 the origin's y drops by 10.
		origin[1] -= (scaleY * y);
	}


	public void intersectBounds(RectF bounds) {
		clipRect.intersect(bounds);
	}

	public void layout(Sprite sprite, Sprite parentSprite, float width, float height) {
		scaleX = sprite.worldMatrix[0] / GlMatrixState.modelScratch[0];
		scaleY = sprite.worldMatrix[5] / GlMatrixState.modelScratch[5];
		if (parentSprite != null) {

			float x = parentSprite.position.origin[0] + (offset[0] * parentSprite.position.scaleX);
			float y = parentSprite.position.origin[1] + (offset[1] * parentSprite.position.scaleY);

			final float right = x + (scaleX * width);
			final float bottom = y + (scaleY * height);

			clipRect.set(x, y, right, bottom);

			origin[0] = x;
			origin[1] = y;

			// If the rectangles do not overlap, RectF.intersect returns false and leaves clipRect
			// as set above.
			visibleInClip = clipRect.intersect(parentSprite.position.clipRect);

		} else {
			clipRect.set(0, 0, width, height);
			origin[0] = 0;
			origin[1] = 0;
			visibleInClip = true;
		}
		GLDebug.countArea();
	}

	public void setMatrixOffset(float[] matrix) {
		offset[0] = matrix[12];
		// The matrix stores y negated, so negating it back gives a downward-growing offset.
		offset[1] = -matrix[13];
	}


}
