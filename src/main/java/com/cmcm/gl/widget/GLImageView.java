/*
 * Draws one drawable, either stretched to the view's bounds or at its intrinsic size transformed
 * by a matrix, and measures itself to that intrinsic size.
 */
package com.cmcm.gl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cmcm.gl.view.GLView;

/** Shows a drawable, stretched to the view or placed by an image matrix. */
public class GLImageView extends GLView {

    public enum ScaleType {
        /** Drawn at its own size through the image matrix. */
        MATRIX,
        /** Stretched to the whole view. */
        FIT_XY
    }

    private Drawable mDrawable;
    /**
     * FIT_XY until changed. The matrix starts as identity, so MATRIX mode draws the image at the
     * top left at its own size.
     */
    private ScaleType mScaleType = ScaleType.FIT_XY;
    private final Matrix mMatrix = new Matrix();

    public GLImageView(Context context) {
        super(context);
    }

    public GLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResource(int resId) {
        // Resource 0 clears the image.
        setImageDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public void setImageDrawable(Drawable drawable) {
        mDrawable = drawable;
        // Layout is requested because the new drawable's intrinsic size can change the measured
        // size; the scale type and matrix affect only drawing, so their setters just invalidate.
        requestLayout();
        invalidate();
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        invalidate();
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setImageMatrix(Matrix matrix) {
        // Matrix.set copies the values, so later changes to the caller's matrix have no effect
        // until it is set again.
        mMatrix.set(matrix);
        invalidate();
    }

    /** Wrapping its content, the view takes the drawable's own size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Drawables with no intrinsic size report -1, which is clamped to 0 here.
        int w = mDrawable == null ? 0 : Math.max(0, mDrawable.getIntrinsicWidth());
        int h = mDrawable == null ? 0 : Math.max(0, mDrawable.getIntrinsicHeight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }
        int dw = mDrawable.getIntrinsicWidth();
        int dh = mDrawable.getIntrinsicHeight();
        // A drawable with no intrinsic size is stretched even in MATRIX mode, because there is no
        // size to draw it at.
        if (mScaleType == ScaleType.FIT_XY || dw <= 0 || dh <= 0) {
            mDrawable.setBounds(0, 0, getWidth(), getHeight());
            mDrawable.draw(canvas);
            return;
        }
        mDrawable.setBounds(0, 0, dw, dh);
        // The save and restore keep the matrix off anything drawn after the image.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        mDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
