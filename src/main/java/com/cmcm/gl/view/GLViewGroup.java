/*
 * Keeps an ordered list of child GLViews and runs the tree-wide passes over them. Adding or
 * removing a child sets its parent link, sends it attach or detach events when this group is
 * attached, and asks for layout and a redraw. Subclasses measure children through measureChild and
 * place them in onLayout. dispatchDraw records each child's render node onto a hardware canvas.
 * dispatchTouchEvent hit-tests a down and routes the rest of that gesture to the child that took
 * it, with list order as drawing order and its reverse as hit-test order.
 */
package com.cmcm.gl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;

/** The GL copy of android.view.ViewGroup: holds child views, records and touches them. */
public abstract class GLViewGroup extends GLView implements GLViewParent {

    /**
     * Order matters: dispatchDraw records children first to last, so later ones draw on top, and
     * the down hit-test walks last to first to reach that topmost child.
     */
    private final ArrayList<GLView> mChildren = new ArrayList<GLView>();
    /**
     * The child that accepted the current gesture's down; null between gestures or when no child
     * took it, and cleared on up, cancel and removeAllViews.
     */
    private GLView mTouchTarget;

    public GLViewGroup(Context context) {
        super(context);
    }

    public GLViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public GLView getChildAt(int index) {
        return mChildren.get(index);
    }

    public void addView(GLView child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        addView(child, params != null ? params : generateDefaultLayoutParams());
    }

    public void addView(GLView child, ViewGroup.LayoutParams params) {
        // A child can have only one parent, so it must be removed from its old parent before it is
        // added here.
        if (child.getParent() != null) {
            throw new IllegalStateException("The specified child already has a parent.");
        }
        // Params this group can't use are converted by generateLayoutParams, so subclasses can
        // later cast a child's params to their own type.
        child.setLayoutParams(checkLayoutParams(params) ? params : generateLayoutParams(params));
        mChildren.add(child);
        child.assignParent(this);
        // Only an attached group passes the attach down; otherwise the child gets it when this
        // group is attached, through dispatchAttachedToWindow.
        if (mAttachInfo != null) {
            child.dispatchAttachedToWindow(mAttachInfo);
        }
        requestLayout();
        invalidate();
    }

    public void removeAllViews() {
        for (GLView child : mChildren) {
            if (mAttachInfo != null) {
                child.dispatchDetachedFromWindow();
            }
            child.assignParent(null);
        }
        mChildren.clear();
        // Dropped so that a gesture in progress is not routed to a child that is no longer here.
        mTouchTarget = null;
        requestLayout();
        invalidate();
    }

    @Override
    public GLView findViewById(int id) {
        // Depth-first: this view first, then each child's subtree in list order; the first match
        // ends the loop.
        GLView found = super.findViewById(id);
        for (int i = 0; found == null && i < mChildren.size(); i++) {
            found = mChildren.get(i).findViewById(id);
        }
        return found;
    }

    // ---- layout params

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The params of a child inflated from XML, read from its attributes. */
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params;
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params != null;
    }

    // ---- measure and layout

    @Override
    protected abstract void onLayout(boolean changed, int l, int t, int r, int b);

    /** Measures a child against this group's specs, its params and (if any) its margins. */
    protected void measureChild(GLView child, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int hMargins = 0;
        int vMargins = 0;
        // Margins shrink a child's space: with an EXACTLY 500 width spec, margins 10 and 20 and
        // width MATCH_PARENT, getChildMeasureSpec yields EXACTLY 470, and WRAP_CONTENT yields
        // AT_MOST 470.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            hMargins = mlp.leftMargin + mlp.rightMargin;
            vMargins = mlp.topMargin + mlp.bottomMargin;
        }
        child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, hMargins, lp.width),
                ViewGroup.getChildMeasureSpec(heightMeasureSpec, vMargins, lp.height));
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Passed up the chain unchanged; GLViewRootImpl at the top ignores it.
        if (mParent != null) {
            mParent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    // ---- drawing

    @Override
    void dispatchGetDisplayList() {
        for (GLView child : mChildren) {
            child.updateViewTreeDisplayList();
        }
    }

    /** Records each child's node: its position is a property of the node, the scroll a canvas translation. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are recorded only as render nodes, so a software canvas gets none of them.
        if (!(canvas instanceof HardwareCanvas)) {
            return;
        }
        // The save and restoreToCount pair keeps the scroll translation out of whatever the caller
        // records afterwards.
        int saveCount = canvas.save();
        canvas.translate(-mScrollX, -mScrollY);
        for (GLView child : mChildren) {
            ((HardwareCanvas) canvas).drawRenderNode(child.updateViewTreeDisplayList());
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    void dispatchAttachedToWindow(AttachInfo info) {
        super.dispatchAttachedToWindow(info);
        // Attach runs top down, with this group before its children; detach runs in reverse order,
        // children first.
        for (GLView child : mChildren) {
            child.dispatchAttachedToWindow(info);
        }
    }

    @Override
    void dispatchDetachedFromWindow() {
        for (GLView child : mChildren) {
            child.dispatchDetachedFromWindow();
        }
        super.dispatchDetachedFromWindow();
    }

    // ---- touch

    /**
     * A down goes to the topmost child under it; the child that takes it gets the rest of the
     * gesture. When no child takes the down, the group handles the gesture itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean handled = false;
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchTarget = null;
            // Hit-testing uses content coordinates: with mScrollY 40, a down at y 10 is tested
            // against the children's y 50.
            float x = event.getX() + mScrollX;
            float y = event.getY() + mScrollY;
            for (int i = mChildren.size() - 1; i >= 0 && mTouchTarget == null; i--) {
                GLView child = mChildren.get(i);
                // A child under the point that returns false does not end the search; the next
                // child below it is tried.
                if (x >= child.mLeft && x < child.mRight && y >= child.mTop && y < child.mBottom
                        && dispatchToChild(event, child)) {
                    mTouchTarget = child;
                }
            }
            handled = mTouchTarget != null;
        } else if (mTouchTarget != null) {
            // Later events go to the target even after they leave its bounds.
            handled = dispatchToChild(event, mTouchTarget);
        }
        // No child took the down, so this group handles the whole gesture through the superclass
        // dispatch.
        if (mTouchTarget == null) {
            handled = super.dispatchTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouchTarget = null;
        }
        return handled;
    }

    private boolean dispatchToChild(MotionEvent event, GLView child) {
        // Converts group coordinates to the child's: with mScrollX 0 and a child left of 100, x
        // 130 becomes 30.
        float dx = mScrollX - child.mLeft;
        float dy = mScrollY - child.mTop;
        event.offsetLocation(dx, dy);
        boolean handled = child.dispatchTouchEvent(event);
        // Undone because the same event is reused for the next candidate child and is returned to
        // the caller.
        event.offsetLocation(-dx, -dy);
        return handled;
    }
}
