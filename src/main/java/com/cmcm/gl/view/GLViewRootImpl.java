package com.cmcm.gl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * The top of a GLView tree, as ViewRootImpl is for Views: it schedules traversals on the
 * Choreographer, measures the tree at the window size, lays it out and hands it to the
 * renderer. Made on the UI thread; invalidate() may come from the GL thread.
 */
public class GLViewRootImpl implements GLViewParent, HardwareRenderer.HardwareDrawCallbacks, Choreographer.FrameCallback {

    private final HardwareRenderer mRenderer;
    private final Choreographer mChoreographer;
    private final GLView.AttachInfo mAttachInfo;
    private GLView mView;
    private int mWidth;
    private int mHeight;
    private boolean mLayoutRequested;
    private volatile boolean mTraversalScheduled;

    /** The surface tells its size through onWinFrameSizeChange and its window token through the attach info. */
    public GLViewRootImpl(Context context, Display display, HardwareRenderer renderer, View surface) {
        mRenderer = renderer;
        mChoreographer = Choreographer.getInstance();
        mAttachInfo = new GLView.AttachInfo(this, new Handler(Looper.myLooper()));
    }

    public void setView(GLView view, WindowManager.LayoutParams attrs, GLView panelParentView) {
        mView = view;
        view.assignParent(this);
        view.dispatchAttachedToWindow(mAttachInfo);
        requestLayout();
    }

    public GLView getView() {
        return mView;
    }

    public GLView.AttachInfo getAttachInfo() {
        return mAttachInfo;
    }

    public void dispatchDetachedFromWindow() {
        if (mView != null) {
            mView.dispatchDetachedFromWindow();
            mView.assignParent(null);
            mView = null;
        }
        unscheduleTraversals();
    }

    /** The window (the GL surface) got a new size: the tree is measured again. */
    public void onWinFrameSizeChange(int width, int height) {
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    @Override
    public GLViewParent getParent() {
        return null;
    }

    @Override
    public void requestLayout() {
        mLayoutRequested = true;
        scheduleTraversals();
    }

    /** The window intercepts no touch, so there is nothing to disallow. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void invalidate() {
        scheduleTraversals();
    }

    /** An animation wants its next frame. */
    public void invalidateAnimation() {
        scheduleTraversals();
    }

    private void scheduleTraversals() {
        if (!mTraversalScheduled) {
            mTraversalScheduled = true;
            mChoreographer.postFrameCallback(this);
        }
    }

    public void unscheduleTraversals() {
        if (mTraversalScheduled) {
            mTraversalScheduled = false;
            mChoreographer.removeFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        mTraversalScheduled = false;
        performTraversals();
    }

    private void performTraversals() {
        if (mView == null || mWidth == 0 || mHeight == 0) {
            return;
        }
        if (mLayoutRequested) {
            mLayoutRequested = false;
            mView.measure(GLView.MeasureSpec.makeMeasureSpec(mWidth, GLView.MeasureSpec.EXACTLY),
                    GLView.MeasureSpec.makeMeasureSpec(mHeight, GLView.MeasureSpec.EXACTLY));
            mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        }
        mRenderer.draw(mView, mAttachInfo, this);
    }

    /** The GL window neither pans nor scrolls: the tree is recorded untranslated. */
    @Override
    public void onHardwarePreDraw(HardwareCanvas canvas) {
    }

    /** Nothing is drawn over the tree (no accessibility focus in GL windows). */
    @Override
    public void onHardwarePostDraw(HardwareCanvas canvas) {
    }
}
