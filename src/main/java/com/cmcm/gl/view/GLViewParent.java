package com.cmcm.gl.view;

/** The parent of a GLView: a GLViewGroup, or the GLViewRootImpl at the top of the tree. */
public interface GLViewParent {
    GLViewParent getParent();

    void requestLayout();

    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);
}
