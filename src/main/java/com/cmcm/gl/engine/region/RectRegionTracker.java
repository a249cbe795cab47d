/*
 * Collects copies of rectangles into a primary list and a secondary list and tests other
 * rectangles against them. The copies come from a pool shared by all trackers. addRectPair puts
 * its first rectangle in the secondary list and its second in the primary one. clear empties both
 * lists, returns every copy to the pool and sets the state back to its starting value of 1.
 */
package com.cmcm.gl.engine.region;

import android.graphics.RectF;

import java.util.ArrayList;

public class RectRegionTracker {
    private int state = 1;
    private ArrayList<RectF> rects = new ArrayList<>();

    private ArrayList<RectF> secondaryRects = new ArrayList<>();

    private static RectFPool rectPool = new RectFPool();

    public ArrayList<RectF> getRects() {
        return rects;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void addRect(final RectF src) {
        // Copies src rather than keeping it, so the caller may reuse its rectangle; the copy stays
        // with this tracker until clear.
        RectF rect = (RectF) rectPool.acquire();
        rect.set(src);
        rects.add(rect);
    }

    public void addRectPair(final RectF src1, final RectF src2) {
        RectF rect = (RectF) rectPool.acquire();
        rect.set(src1);
        secondaryRects.add(rect);
        rect = (RectF) rectPool.acquire();
        rect.set(src2);
        rects.add(rect);
    }

    public int getState() {
        return state;
    }

    /**
     * Returns 2 if a tracked rect hits {@code current}, 1 if it hits {@code old} or a
     * secondary rect hits {@code current}, otherwise 0.
     */
    public int hitTest(RectF old, RectF current) {
        int result = 0;
        for(int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            if (rect.intersects(current.left, current.top, current.right, current.bottom)) {
                // A primary hit on current wins at once, even if an earlier rect only hit old.
                // Secondary rects are checked only when no primary rect hits current.
                return 2;
            } else if (rect.intersects(old.left, old.top, old.right, old.bottom)) {
                result = 1;
            }
        }

        for(int i = 0; i < secondaryRects.size(); i++) {
            RectF rect = secondaryRects.get(i);
            if (rect.intersects(current.left, current.top, current.right, current.bottom)) {
                return 1;
            }
        }

        return result;
    }

    public boolean intersectsAny(RectF current) {
        boolean result = false;
        for(int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            if (rect.intersects(current.left, current.top, current.right, current.bottom)) {
                // result is still false here, so this returns true.
                return !result;
            }
        }

        return result;
    }

    public void clear() {
        state = 1;
        for(int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            rect.setEmpty();
            rectPool.release(rect);
        }
        rects.clear();

        for(int i = 0; i < secondaryRects.size(); i++) {
            RectF rect = secondaryRects.get(i);
            rect.setEmpty();
            rectPool.release(rect);
        }
        secondaryRects.clear();
    }
}
