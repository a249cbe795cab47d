/*
 * Sizes and places children the way RelativeLayout's rules describe, in two steps that must run in
 * order. onMeasure first sorts the children so that every anchor comes before the views placed
 * against it. It then walks that order, turns each child's rules into edges, measures the child to
 * fit them and stores the resolved edges in its LayoutParams. When the layout wraps its content on
 * an axis, it sizes itself from the furthest child edge plus margin and walks again at that size.
 * onLayout only copies the stored edges onto the children, so a measure must have run since the
 * children or their params last changed.
 */
package com.cmcm.gl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;

import java.util.ArrayList;

/**
 * Places each child by the rules of its LayoutParams (RelativeLayout's rules): next to or aligned
 * with a sibling, or aligned with or centred in the parent. Siblings are placed anchors first.
 */
public class GLRelativeLayout extends GLViewGroup {

    /**
     * Marks an edge that no rule has set; placeChildren resets all four edges to it before
     * applying a child's rules, and childSpec and edges treat it as a free edge.
     */
    private static final int NOT_SET = Integer.MIN_VALUE;

    /** RelativeLayout's params (rules and margins, also from XML), plus the edges they resolve to. */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /**
         * The child's resolved edges in this layout's coordinates, margins excluded; placeChildren
         * writes them, and later siblings anchored to this child and onLayout read them.
         */
        int mLeft;
        int mTop;
        int mRight;
        int mBottom;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Children in anchor order, rebuilt by each onMeasure; onLayout walks this list rather than
     * the child list, so a child added after the last measure is not laid out until the next one.
     */
    private final ArrayList<GLView> mSorted = new ArrayList<GLView>();

    public GLRelativeLayout(Context context) {
        super(context);
    }

    public GLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params wraps its content on both axes and has no rules.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only this class's params carry the edge fields that measuring casts to and writes.
        return params instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        sortChildren();
        // an open (unspecified) axis has no size yet: -1, and its children then take what they need
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST counts as wrapping as well as UNSPECIFIED; only EXACTLY fixes the size on that
        // axis.
        boolean wrapWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY;
        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        placeChildren(width, height, wrapWidth, wrapHeight);
        // a wrapping layout takes the size of what it holds, then places its children again in it
        if (wrapWidth || wrapHeight) {
            // Example: children ending at right 100 and bottom 60 give 100 x 60 under AT_MOST
            // 1000, since resolveSize keeps the smaller of the content size and the limit.
            int right = 0;
            int bottom = 0;
            for (GLView child : mSorted) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                right = Math.max(right, lp.mRight + lp.rightMargin);
                bottom = Math.max(bottom, lp.mBottom + lp.bottomMargin);
            }
            width = wrapWidth ? resolveSize(right, widthMeasureSpec) : width;
            height = wrapHeight ? resolveSize(bottom, heightMeasureSpec) : height;
            // The second walk passes false for both flags, so centring, ALIGN_PARENT_RIGHT and
            // ALIGN_PARENT_BOTTOM now use the final size instead of the spec size or -1.
            placeChildren(width, height, false, false);
        }
        setMeasuredDimension(width, height);
    }

    /** Orders the children so that each comes after the siblings it is placed against. */
    private void sortChildren() {
        mSorted.clear();
        // Each pass moves every pending child whose anchors have all left pending; a child moved
        // earlier in the same pass already counts as placed for the ones after it.
        ArrayList<GLView> pending = new ArrayList<GLView>();
        for (int i = 0; i < getChildCount(); i++) {
            pending.add(getChildAt(i));
        }
        while (!pending.isEmpty()) {
            int before = pending.size();
            for (int i = 0; i < pending.size(); i++) {
                if (anchorsPlaced(pending.get(i), pending)) {
                    // The i-- keeps the index on the element that slid into the removed slot.
                    mSorted.add(pending.remove(i--));
                }
            }
            // A pass that moves nobody means each remaining child waits on another remaining one,
            // for example two views each ABOVE the other.
            if (pending.size() == before) {
                throw new IllegalStateException("Circular dependencies cannot exist in RelativeLayout");
            }
        }
    }

    private boolean anchorsPlaced(GLView child, ArrayList<GLView> pending) {
        // Rules are resolved for left-to-right, so start and end rules arrive as left and right
        // ones.
        int[] rules = ((LayoutParams) child.getLayoutParams()).getRules(View.LAYOUT_DIRECTION_LTR);
        // Each verb in this range names a sibling id. A zero value means the rule is unset, an id
        // that matches no child is ignored, and a child anchored to itself does not block itself.
        for (int verb = RelativeLayout.LEFT_OF; verb <= RelativeLayout.ALIGN_BOTTOM; verb++) {
            GLView anchor = rules[verb] != 0 ? findChild(rules[verb]) : null;
            if (anchor != null && anchor != child && pending.contains(anchor)) {
                return false;
            }
        }
        return true;
    }

    private GLView findChild(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            // With duplicate ids, the first child in child order wins.
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private LayoutParams anchorParams(int[] rules, int verb) {
        // Null when the rule is absent or its id matches no child, so placeChildren skips that
        // rule.
        GLView anchor = rules[verb] != 0 ? findChild(rules[verb]) : null;
        return anchor != null ? (LayoutParams) anchor.getLayoutParams() : null;
    }

    /** Places the children in a size; on an axis whose size is not final yet, centred children wait at the start. */
    private void placeChildren(int width, int height, boolean wrapWidth, boolean wrapHeight) {
        for (GLView child : mSorted) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int[] rules = lp.getRules(View.LAYOUT_DIRECTION_LTR);
            // Clearing the previous walk's edges keeps a rule removed since then from leaving a
            // stale position.
            lp.mLeft = lp.mRight = lp.mTop = lp.mBottom = NOT_SET;
            LayoutParams anchor;
            // Later lines win on the same edge, so parent alignment overrides sibling rules.
            // LEFT_OF example: an anchor with mLeft 300 and leftMargin 10, and a child rightMargin
            // of 5, give mRight 285. The anchor's edges already come from this walk because
            // mSorted puts the anchor first.
            if ((anchor = anchorParams(rules, RelativeLayout.LEFT_OF)) != null) lp.mRight = anchor.mLeft - anchor.leftMargin - lp.rightMargin;
            if ((anchor = anchorParams(rules, RelativeLayout.RIGHT_OF)) != null) lp.mLeft = anchor.mRight + anchor.rightMargin + lp.leftMargin;
            if ((anchor = anchorParams(rules, RelativeLayout.ALIGN_LEFT)) != null) lp.mLeft = anchor.mLeft + lp.leftMargin;
            if ((anchor = anchorParams(rules, RelativeLayout.ALIGN_RIGHT)) != null) lp.mRight = anchor.mRight - lp.rightMargin;
            if (rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0) lp.mLeft = lp.leftMargin;
            // With an open width of -1 this gives a negative edge in the first walk; the wrapping
            // second walk computes it again.
            if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) lp.mRight = width - lp.rightMargin;
            if ((anchor = anchorParams(rules, RelativeLayout.ABOVE)) != null) lp.mBottom = anchor.mTop - anchor.topMargin - lp.bottomMargin;
            if ((anchor = anchorParams(rules, RelativeLayout.BELOW)) != null) lp.mTop = anchor.mBottom + anchor.bottomMargin + lp.topMargin;
            if ((anchor = anchorParams(rules, RelativeLayout.ALIGN_TOP)) != null) lp.mTop = anchor.mTop + lp.topMargin;
            if ((anchor = anchorParams(rules, RelativeLayout.ALIGN_BOTTOM)) != null) lp.mBottom = anchor.mBottom - lp.bottomMargin;
            if (rules[RelativeLayout.ALIGN_PARENT_TOP] != 0) lp.mTop = lp.topMargin;
            if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) lp.mBottom = height - lp.bottomMargin;

            // The child is measured against the edges set so far; its measured size then fills in
            // whichever edges stay free.
            child.measure(childSpec(lp.mLeft, lp.mRight, lp.width, lp.leftMargin, lp.rightMargin, width),
                    childSpec(lp.mTop, lp.mBottom, lp.height, lp.topMargin, lp.bottomMargin, height));

            // Centring waits while the axis still wraps, so in the first walk the child sits at
            // its start margin.
            boolean centerH = !wrapWidth && (rules[RelativeLayout.CENTER_IN_PARENT] != 0 || rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
            boolean centerV = !wrapHeight && (rules[RelativeLayout.CENTER_IN_PARENT] != 0 || rules[RelativeLayout.CENTER_VERTICAL] != 0);
            int[] h = edges(lp.mLeft, lp.mRight, child.getMeasuredWidth(), lp.leftMargin, centerH, width);
            int[] v = edges(lp.mTop, lp.mBottom, child.getMeasuredHeight(), lp.topMargin, centerV, height);
            lp.mLeft = h[0];
            lp.mRight = h[1];
            lp.mTop = v[0];
            lp.mBottom = v[1];
        }
    }

    /** The spec for one axis: exact between two set edges or for a fixed or matching size, else at most the room left (any size on an open axis). */
    private static int childSpec(int start, int end, int size, int startMargin, int endMargin, int mySize) {
        // Room runs from the start edge, or the start margin, to the end edge, or the layout size
        // less the end margin. Example: size 1000, start 20, no end and no margins give 980.
        int room = (end != NOT_SET ? end : mySize - endMargin) - (start != NOT_SET ? start : startMargin);
        // When both edges are set, or when MATCH_PARENT meets a known size, the child fills the
        // room exactly, clamped at 0.
        if (start != NOT_SET && end != NOT_SET || size == ViewGroup.LayoutParams.MATCH_PARENT && mySize >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.EXACTLY);
        }
        if (size >= 0) {
            // A fixed size shrinks to the room when the room is smaller. A negative room, as on an
            // open axis where mySize is -1, keeps the requested size as it stands, so 40 stays 40.
            return MeasureSpec.makeMeasureSpec(room >= 0 ? Math.min(room, size) : size, MeasureSpec.EXACTLY);
        }
        // WRAP_CONTENT, or MATCH_PARENT on an open axis, gets at most the room, or no bound when
        // the layout has no size yet.
        return MeasureSpec.makeMeasureSpec(Math.max(0, room), mySize < 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
    }

    /** Both edges of one axis from the edge a rule set, the measured size, or centring. */
    private static int[] edges(int start, int end, int measured, int startMargin, boolean center, int mySize) {
        // When both edges are set, they are kept as given.
        if (start == NOT_SET && end != NOT_SET) {
            start = end - measured;
        } else if (start != NOT_SET && end == NOT_SET) {
            end = start + measured;
        } else if (start == NOT_SET) {
            // Example: layout width 100 and measured 60 give start 20; margins are not counted in
            // centring.
            start = center ? (mySize - measured) / 2 : startMargin;
            end = start + measured;
        }
        return new int[]{start, end};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments go unused, because the stored edges are already relative to
        // this layout.
        for (GLView child : mSorted) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.mLeft, lp.mTop, lp.mRight, lp.mBottom);
        }
    }
}
