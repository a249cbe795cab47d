/*
 * Shows an ordinary Android View inside the GL view tree. setView puts the target into a
 * ViewContainer, which joins the engine's hidden layer while this view is attached to a window.
 * onDraw measures and lays out the target when needed, renders it through the container into a
 * cached ARGB bitmap, and draws that bitmap. Invalidations from the target come back through the
 * container to invalidateView, which sets isInvalidate. Touch and focus events go to the target
 * first. setView must run before measuring stops checking for null, since onDraw and onLayout use
 * mViewTarget without a null check.
 */
package com.cmcm.gl.engine.view.wrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;
import com.cmcm.gl.view.GLViewParent;

import java.lang.ref.SoftReference;

public class WrappedView  extends GLViewGroup {

	/**
	 * The bitmap may be reclaimed under memory pressure; getViewBitmap then allocates a new one.
	 */
	private SoftReference<Bitmap> mBitmapReference = new SoftReference<Bitmap>(null);
	private Canvas mCacheCanvas ;
	protected boolean isEditText = false;
	/**
	 * Starts true, so the first draw checks whether the target needs layout.
	 */
	protected boolean isInvalidate = true;
	protected Rect mDirtyRect = new Rect();
	protected View mViewTarget;
	private ViewContainer mViewContainer;
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Static scratch array shared by every instance, used only inside
	 * adjustInternalViewWrapperPosition.
	 */
	private static final int[] POSITION_CAL = new int[2];

	public WrappedView(Context context) {
		super(context);
		init(context);
	}

	public WrappedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WrappedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private  void init(Context context){
		mCacheCanvas = new Canvas();
		mViewContainer = new ViewContainer(context, this);
	}

	private boolean isMainThread() {
		// Threads without a Looper return null. Invalidate calls from such threads only set the
		// flag.
		Looper myLooper = Looper.myLooper();
		return myLooper != null && myLooper == Looper.getMainLooper();
	}

	public void adjustInternalViewWrapperPosition() {
		getLocationUnderStatusBar(POSITION_CAL);

		// Places the container at the same rectangle this view covers, measured against the first
		// non-GLView ancestor.
		mViewContainer.layout(POSITION_CAL[0], POSITION_CAL[1], POSITION_CAL[0] + getWidth(), POSITION_CAL[1] + getHeight());
	}
	@Override
	public void clearFocus() {
		if (mViewTarget != null) {
			mViewTarget.clearFocus();
		}
		super.clearFocus();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (mViewTarget != null) {
			// The target sees the event first and the GL children see it afterwards. Because |=
			// evaluates both calls, the result is true if either one consumed the event.
			result = mViewTarget.dispatchTouchEvent(ev);
			result |= super.dispatchTouchEvent(ev);
		}else{
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	public void getLocationUnderStatusBar(int[] location) {
		if (location == null || location.length < 2) {
			throw new IllegalArgumentException("location must be an array of "+ "two integers");
		} else {
			// Example: this view has left 10, and its parent has left 20 and scrollX 5, so x = 10
			// + 20 − 5 = 25. Summing stops at the first parent that is not a GLView.
			location[0] = mLeft;
			location[1] = mTop;
			for (GLViewParent parent = this.getParent(); parent instanceof GLView; parent = ((GLView) parent).getParent()) {
				GLView view = (GLView) parent;
				location[0] += view.getLeft() - view.getScrollX();
				location[1] += view.getTop() - view.getScrollY();
			}
		}
	}

	public View getView() {
		return mViewTarget;
	}

	// Renders the wrapped Android view into a cached bitmap of the given size.
	public Bitmap getViewBitmap(int width, int height) {
		Bitmap bm = mBitmapReference.get();
		// Passing −1 for both arguments means use the target's current size.
		if (height == -1 && width == -1) {
			width = mViewTarget.getWidth();
			height = mViewTarget.getHeight();
		}

		// The cached bitmap is reused only when its dimensions match; otherwise it is recycled and
		// replaced.
		if (bm == null || bm.getWidth() != width || bm.getHeight() != height) {
			if(bm != null) {
				bm.recycle();
			}

			bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}


		mCacheCanvas.setBitmap(bm);
		// CLEAR mode ignores the colour and leaves every pixel transparent.
		mCacheCanvas.drawColor(0xffffffff, PorterDuff.Mode.CLEAR);
		int saveCount = mCacheCanvas.save();
		// Drawing through the container's drawChild means an exception thrown by the target is
		// swallowed.
		mViewContainer.drawChild(mCacheCanvas, mViewTarget, getDrawingTime());
		mCacheCanvas.restoreToCount(saveCount);
		// Points the canvas at the static 1x1 bitmap, so the canvas no longer holds the cached
		// bitmap.
		mCacheCanvas.setBitmap(sCanvasBitmap);

		mBitmapReference = new SoftReference<Bitmap>(bm);

		return bm;
	}

	@Override
	public void invalidate() {
		// All three overloads ignore the dirty area and invalidate the whole view. Off the main
		// thread, only the flag is set.
		isInvalidate = true;
		if (isMainThread()) {
			super.invalidate();
		}
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		isInvalidate = true;
		if (isMainThread()) {
			super.invalidate();
		}
	}

	@Override
	public void invalidate(Rect dirty) {
		isInvalidate = true;
		if (isMainThread()) {
			super.invalidate();
		}
	}

	/**
	 * Entry points for ViewContainer. Every overload drops its area and calls invalidate().
	 */
	public void invalidateView() {
		invalidate();
	}

	public void invalidateView(int l, int t, int r, int b) {
		invalidate();
	}

	public void invalidateView(Rect dirty) {
		invalidate();
	}

	public void logInvalidateChildInParent(Rect dirty) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mViewContainer.getParent() != null) {
			((ViewGroup) mViewContainer.getParent()).removeView(mViewContainer);
		}

		GLEngine.getInstance().getHiddenLayer().addView(mViewContainer);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// removeViewInLayout removes the container without asking the hidden layer to lay out
		// again.
		GLEngine.getInstance().getHiddenLayer().removeViewInLayout(mViewContainer);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The target's size is read before any re-layout below. A zero size returns early only
		// when this view is invalid or an EditText. In that case isInvalidate stays true and
		// nothing is drawn. EditText targets take this check on every draw.
		int width = mViewTarget.getWidth();
		int height = mViewTarget.getHeight();
		if (isInvalidate || isEditText){
			if (mViewTarget.isLayoutRequested()){
				int widthSpec = GLView.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
				int heightSpec = GLView.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);
				mViewTarget.measure(widthSpec, heightSpec);
				mViewTarget.layout(0, 0, getWidth(), getHeight());
			}
			if(width == 0 || height == 0)
				return ;
		}

		// The bitmap is re-rendered on every draw, even when isInvalidate is false.
		Bitmap bmp = getViewBitmap(width, height);
		if (bmp != null) {
			canvas.drawBitmap(bmp, 0.0f, 0.0f, null);
		}
		isInvalidate = false;
	}

	@Override
	protected void onLayout(boolean isChange, int l, int t, int r, int b) {
		int width = r - l;
		int height= b - t;
		if (!isChange) {
			if (mViewTarget != null) {
			}
		} else {
			if (isEditText) {
				adjustInternalViewWrapperPosition();
			}
		}
		// The target always fills this view, starting at (0,0).
		mViewTarget.layout(0, 0, width, height);

		// Example: the first layout of 0,0,200,100 differs from the stored 0×0, so the view is
		// marked invalid, the container is laid out and 200×100 is saved.
		if (mWidth != width || mHeight != height || isEditText == true) {
			isInvalidate = true;
			if (getHandler() == null) {
				invalidateView();
			}
			mViewContainer.layout(l, t, r, b);
			mWidth = width;
			mHeight = height;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mViewTarget != null) {
			mViewTarget.measure(widthMeasureSpec, heightMeasureSpec);
			// Example: if the target wants 300 under AT_MOST 200, resolveSize gives 200.
			setMeasuredDimension(resolveSize(mViewTarget.getMeasuredWidth(), widthMeasureSpec), resolveSize(mViewTarget.getMeasuredHeight(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (mViewTarget != null) {
			mViewTarget.onWindowFocusChanged(hasWindowFocus);
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	public void setFocusable(boolean focusable) {
		if (mViewTarget != null) {
			// The target is always made focusable with true; only this view receives the passed
			// value.
			mViewTarget.setFocusable(true);
		}
		super.setFocusable(focusable);
	}

	@Override
	public void setFocusableInTouchMode(boolean focusableInTouchMode) {
		if (mViewTarget != null) {
			mViewTarget.setFocusableInTouchMode(true);
		}
		super.setFocusableInTouchMode(focusableInTouchMode);
	}

	public void setView(View view) {
		// The view must have no parent, or addView throws. Subclasses of EditText also set
		// isEditText.
		mViewTarget = view;
		mViewContainer.addView(mViewTarget);
		isEditText = mViewTarget instanceof EditText;
	}

	/**
	 * Placeholder bitmap shared by every instance. getViewBitmap swaps it into the cache canvas
	 * after rendering.
	 */
	private static Bitmap sCanvasBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
}
