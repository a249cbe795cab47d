/*
 * Real Android ViewGroup that hosts a WrappedView's target view inside the engine's hidden layer.
 * It draws, measures and lays out nothing itself. Invalidation, layout and touch-intercept
 * requests coming from the child are sent back to the owning WrappedView. WrappedView renders the
 * child by calling drawChild directly.
 */
package com.cmcm.gl.engine.view.wrap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewContainer extends ViewGroup {

	private WrappedView owner;

	private Canvas canvas;
	public ViewContainer(Context context, WrappedView wrappedView) {
		super(context);
		owner = wrappedView;
		canvas = new Canvas();
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
	}

	@Override
	public boolean drawChild(Canvas canvas, View child, long drawingTime) {

		boolean success = false;
		try{
			success = super.drawChild(canvas, child, drawingTime);
		}catch (Exception e){
		}
		return success;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	public void invalidate() {
		owner.invalidateView();
	}

	@Override
	public void invalidate(Rect dirty) {
		owner.invalidateView(dirty);
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		owner.invalidateView(l,t,r,b);
	}

	@Override
	public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
		owner.logInvalidateChildInParent(dirty);
		owner.invalidateView(dirty);
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		owner.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
    @Override
    public void requestLayout() {
        // Fields are assigned after super(context) returns, so a requestLayout made during the
        // ViewGroup constructor finds owner still null.
        if(owner != null) {
            owner.requestLayout();
        }
    }
}
