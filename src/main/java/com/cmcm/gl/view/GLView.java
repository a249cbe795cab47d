/*
 * A View look-alike whose drawing is recorded into its own RenderNode. measure() runs onMeasure
 * only when a layout was requested or the specs changed. layout() moves the frame, keeps the
 * node's bounds in step, and calls onLayout and the listeners. updateViewTreeDisplayList() replays
 * draw(Canvas) into the node only when invalidate() left a recording pending.
 * invalidateViewProperty() only asks the root for a frame, for changes held in node properties.
 * Views reach the root and handler through an AttachInfo, present only between the attach and
 * detach dispatches.
 */
package com.cmcm.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.gl.engine.render2.RenderNode;
import com.cmcm.gl.engine.texture2.GLResource;

import java.util.ArrayList;

/**
 * The GL copy of android.view.View: measured, laid out and touched like a View, but drawn by
 * recording its draw(Canvas) into its own RenderNode, which the GL thread replays.
 */
public class GLView {

    /** The attributes every GLView reads from XML, in ascending order as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.id, android.R.attr.background};

    /** What the views of one window share; made by GLViewRootImpl. */
    public static class AttachInfo {
        public IBinder mWindowToken;
        /**
         * Read by getDrawingTime, which returns 0 while the view has no attach info.
         */
        public long mDrawingTime;
        /**
         * Receives the frame requests made by invalidateViewProperty and invalidate.
         */
        final GLViewRootImpl mRootImpl;
        final Handler mHandler;

        AttachInfo(GLViewRootImpl rootImpl, Handler handler) {
            mRootImpl = rootImpl;
            mHandler = handler;
        }
    }

    /** Android's measure specs, under the GL view's name. */
    public static class MeasureSpec {
        public static final int UNSPECIFIED = View.MeasureSpec.UNSPECIFIED;
        public static final int EXACTLY = View.MeasureSpec.EXACTLY;
        public static final int AT_MOST = View.MeasureSpec.AT_MOST;

        public static int makeMeasureSpec(int size, int mode) {
            return View.MeasureSpec.makeMeasureSpec(size, mode);
        }

        public static int getMode(int measureSpec) {
            return View.MeasureSpec.getMode(measureSpec);
        }

        public static int getSize(int measureSpec) {
            return View.MeasureSpec.getSize(measureSpec);
        }
    }

    public interface OnLayoutChangeListener {
        void onLayoutChange(GLView v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom);
    }

    public interface OnBuildBitmapCacheListener {
        void onBuildBitmapStart();

        Bitmap.Config getPreferredConfig();

        void onBuildBitmap(Bitmap bitmap);

        void onBuildBitmapEnd();
    }

    /**
     * Frame edges in the parent's coordinates; setFrame is the only writer here, and it copies
     * them into the RenderNode.
     */
    protected int mLeft;
    protected int mTop;
    protected int mRight;
    protected int mBottom;
    protected int mScrollX;
    protected int mScrollY;
    /**
     * Set through assignParent; requestLayout passes up through it.
     */
    GLViewParent mParent;
    AttachInfo mAttachInfo;
    /**
     * Created once per view and named after its runtime class; every ordinary recording goes into
     * this node.
     */
    final RenderNode mRenderNode;

    private final Context mContext;
    private int mID = View.NO_ID;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    private int mOldWidthMeasureSpec = Integer.MIN_VALUE;
    private int mOldHeightMeasureSpec = Integer.MIN_VALUE;
    /**
     * Starts true so the first measure() runs onMeasure whatever the specs; only layout() clears
     * it.
     */
    private boolean mLayoutRequested = true;
    /**
     * Set when onMeasure ran, so the next layout() calls onLayout even when the frame did not
     * move.
     */
    private boolean mLayoutRequired;
    /**
     * Starts true so the first updateViewTreeDisplayList records; invalidate() sets it and
     * recording clears it.
     */
    private boolean mRecordPending = true;
    private ViewGroup.LayoutParams mLayoutParams;
    private Drawable mBackground;
    private ArrayList<OnLayoutChangeListener> mOnLayoutChangeListeners;

    public GLView(Context context) {
        this(context, null);
    }

    public GLView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLView(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        mRenderNode = RenderNode.create(getClass().getSimpleName(), this);
        if (attrs != null) {
            // Indices 0 and 1 of the TypedArray follow the order of ATTRS: id, then background.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
            mID = a.getResourceId(0, View.NO_ID);
            // No parent or attach info exists yet, so the requestLayout and invalidate inside
            // setBackground only set this view's flags.
            setBackground(a.getDrawable(1));
            a.recycle();
        }
    }

    public Context getContext() {
        return mContext;
    }

    public int getId() {
        return mID;
    }

    public void setId(int id) {
        mID = id;
    }

    public GLView findViewById(int id) {
        // NO_ID never matches, even when this view's own id is NO_ID.
        return id != View.NO_ID && id == mID ? this : null;
    }

    public GLViewParent getParent() {
        return mParent;
    }

    void assignParent(GLViewParent parent) {
        mParent = parent;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params == null) {
            // A null params object is rejected before any state changes.
            throw new NullPointerException("Layout parameters cannot be null");
        }
        mLayoutParams = params;
        requestLayout();
    }

    // ---- background

    public void setBackground(Drawable background) {
        mBackground = background;
        // onMeasure reads the background's minimum size, so a new background needs a new measure;
        // invalidate re-records because draw() paints it.
        requestLayout();
        invalidate();
    }

    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    public void setBackgroundResource(int resid) {
        // 0 clears the background instead of resolving a resource.
        setBackground(resid == 0 ? null : mContext.getDrawable(resid));
    }

    // ---- geometry

    public final int getLeft() {
        return mLeft;
    }

    public final int getTop() {
        return mTop;
    }

    public final int getWidth() {
        return mRight - mLeft;
    }

    public final int getHeight() {
        return mBottom - mTop;
    }

    public final int getScrollX() {
        return mScrollX;
    }

    public final int getScrollY() {
        return mScrollY;
    }

    public final int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public final int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    // ---- measure and layout

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling measure twice with the same specs and no requestLayout in between skips
        // onMeasure the second time and keeps the earlier measured size.
        if (mLayoutRequested || widthMeasureSpec != mOldWidthMeasureSpec || heightMeasureSpec != mOldHeightMeasureSpec) {
            onMeasure(widthMeasureSpec, heightMeasureSpec);
            mOldWidthMeasureSpec = widthMeasureSpec;
            mOldHeightMeasureSpec = heightMeasureSpec;
            // Makes the next layout() run onLayout so the new measurement takes effect even if the
            // frame stays the same.
            mLayoutRequired = true;
        }
    }

    /** Default: the background's minimum size, or what the parent offers. */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = mBackground == null ? 0 : mBackground.getMinimumWidth();
        int minHeight = mBackground == null ? 0 : mBackground.getMinimumHeight();
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the minimum only for
        // UNSPECIFIED: AT_MOST 300 with a background minimum of 40 gives 300.
        setMeasuredDimension(View.getDefaultSize(minWidth, widthMeasureSpec), View.getDefaultSize(minHeight, heightMeasureSpec));
    }

    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        mMeasuredWidth = measuredWidth;
        mMeasuredHeight = measuredHeight;
    }

    public static int resolveSize(int size, int measureSpec) {
        // For example, a wanted size of 500 under AT_MOST 300 gives 300, under EXACTLY 300 gives
        // 300, and under UNSPECIFIED gives 500.
        return View.resolveSize(size, measureSpec);
    }

    /** A layout asked for while laying out (say by a layout listener) stays asked for, for the next frame. */
    public void layout(int l, int t, int r, int b) {
        // Cleared before onLayout and the listeners run, so a requestLayout from them sets it
        // again and the next measure() calls onMeasure.
        mLayoutRequested = false;
        // The old edges are taken before setFrame overwrites them, because the listeners receive
        // both.
        int oldL = mLeft;
        int oldT = mTop;
        int oldR = mRight;
        int oldB = mBottom;
        boolean changed = setFrame(l, t, r, b);
        // When the frame is unchanged and no measure ran since the last layout, neither onLayout
        // nor the listeners are called.
        if (changed || mLayoutRequired) {
            onLayout(changed, l, t, r, b);
            mLayoutRequired = false;
            if (mOnLayoutChangeListeners != null) {
                // a listener may remove itself while told
                ArrayList<OnLayoutChangeListener> listeners = new ArrayList<OnLayoutChangeListener>(mOnLayoutChangeListeners);
                for (OnLayoutChangeListener listener : listeners) {
                    listener.onLayoutChange(this, l, t, r, b, oldL, oldT, oldR, oldB);
                }
            }
        }
    }

    private boolean setFrame(int l, int t, int r, int b) {
        // Nothing changes and nothing is invalidated when all four edges are the same.
        if (mLeft == l && mTop == t && mRight == r && mBottom == b) {
            return false;
        }
        int oldWidth = mRight - mLeft;
        int oldHeight = mBottom - mTop;
        mLeft = l;
        mTop = t;
        mRight = r;
        mBottom = b;
        mRenderNode.setLeftTopRightBottom(l, t, r, b);
        // Moving (0,0,100,50) to (10,0,110,50) keeps 100x50, so only a frame is requested and the
        // recorded content is reused; (0,0,120,50) calls onSizeChanged(120,50,100,50) and records
        // again.
        if (oldWidth != r - l || oldHeight != b - t) {
            onSizeChanged(r - l, b - t, oldWidth, oldHeight);
            invalidate();
        } else {
            invalidateViewProperty();
        }
        return true;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void requestLayout() {
        // Without a parent only this view's flag is set.
        mLayoutRequested = true;
        if (mParent != null) {
            mParent.requestLayout();
        }
    }

    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        if (mOnLayoutChangeListeners == null) {
            mOnLayoutChangeListeners = new ArrayList<OnLayoutChangeListener>();
        }
        // A listener already present is not added a second time, so it is told once per layout.
        if (!mOnLayoutChangeListeners.contains(listener)) {
            mOnLayoutChangeListeners.add(listener);
        }
    }

    public void removeOnLayoutChangeListener(OnLayoutChangeListener listener) {
        if (mOnLayoutChangeListeners != null) {
            mOnLayoutChangeListeners.remove(listener);
        }
    }

    // ---- drawing

    /** Marks this view to be recorded again, and asks for a frame. */
    public void invalidate() {
        mRecordPending = true;
        invalidateViewProperty();
    }

    public void invalidate(Rect dirty) {
        // The dirty bounds are ignored; the whole view is recorded again.
        invalidate();
    }

    public void invalidate(int l, int t, int r, int b) {
        invalidate();
    }

    /** Asks for a frame without recording again: only the node's properties changed. */
    public void invalidateViewProperty() {
        // With no attach info the frame request is dropped, but mRecordPending still makes the
        // next updateViewTreeDisplayList record.
        if (mAttachInfo != null) {
            mAttachInfo.mRootImpl.invalidate();
        }
    }

    /**
     * Records this view into its RenderNode if it was invalidated, else lets its children record
     * theirs; returns the node, ready for the parent to draw.
     */
    public RenderNode updateViewTreeDisplayList() {
        if (mRecordPending) {
            mRecordPending = false;
            // The recording has the current frame size, 0x0 before the first layout.
            HardwareCanvas canvas = mRenderNode.beginRecording(this, getWidth(), getHeight());
            try {
                draw(canvas);
            } finally {
                mRenderNode.endRecording(canvas);
            }
        } else {
            // A no-op in this class; overriding it lets a view refresh what it contains without
            // recording itself again.
            dispatchGetDisplayList();
        }
        return mRenderNode;
    }

    void dispatchGetDisplayList() {
    }

    public void draw(Canvas canvas) {
        // Background first, then onDraw, then dispatchDraw, so what dispatchDraw draws lies on top
        // of the view's own content.
        if (mBackground != null) {
            // Bounds are set on every draw so the background follows the current size.
            mBackground.setBounds(0, 0, getWidth(), getHeight());
            mBackground.draw(canvas);
        }
        onDraw(canvas);
        dispatchDraw(canvas);
    }

    protected void onDraw(Canvas canvas) {
    }

    protected void dispatchDraw(Canvas canvas) {
    }

    /** Layer type 2 (hardware) renders the node into a texture first; 0 draws it directly. */
    public void setLayerType(int layerType, Paint paint) {
        // The layer type is a node property, so no new recording is needed; an unchanged type asks
        // for nothing.
        if (mRenderNode.setLayerTypeIfChanged(layerType)) {
            invalidateViewProperty();
        }
    }

    /** Records this view into a hardware-layer node of its own, which loads as a texture. */
    public GLResource buildDrawingTexture() {
        // A fresh node on each call, so the view's own node and its recording-pending flag are
        // left alone.
        RenderNode node = RenderNode.create("cache", this);
        node.setLayerTypeIfChanged(View.LAYER_TYPE_HARDWARE);
        HardwareCanvas canvas = node.beginRecording(this, getWidth(), getHeight());
        try {
            draw(canvas);
        } finally {
            node.endRecording(canvas);
        }
        return GLResource.create(node);
    }

    public long getDrawingTime() {
        return mAttachInfo != null ? mAttachInfo.mDrawingTime : 0;
    }

    public Handler getHandler() {
        return mAttachInfo != null ? mAttachInfo.mHandler : null;
    }

    // ---- window

    void dispatchAttachedToWindow(AttachInfo info) {
        // Attach info is set before the callback so onAttachedToWindow can already use getHandler
        // and invalidate.
        mAttachInfo = info;
        onAttachedToWindow();
    }

    void dispatchDetachedFromWindow() {
        // The callback runs while attach info is still present; it is cleared only afterwards.
        onDetachedFromWindow();
        mAttachInfo = null;
    }

    protected void onAttachedToWindow() {
    }

    protected void onDetachedFromWindow() {
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    /** GL views hold no focus of their own; views that wrap an Android view pass these on to it. */
    public void setFocusable(boolean focusable) {
    }

    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
    }

    public void clearFocus() {
    }

    // ---- touch

    public boolean dispatchTouchEvent(MotionEvent event) {
        return onTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // By default touches are not consumed, so dispatchTouchEvent returns false.
        return false;
    }
}
