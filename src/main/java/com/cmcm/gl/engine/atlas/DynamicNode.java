package com.cmcm.gl.engine.atlas;

/**
 * Single node of the DynamicAtlas tree.
 *
 */
final class DynamicNode {
    public AtlasRect rect;

    // child nodes
    public DynamicNode leftChild;
    public DynamicNode rightChild;

    // is this node free for storing new bitmaps?
    public boolean free = false;

    public DynamicNode() {
        rect = new AtlasRect();
        free = true;
    }

    public DynamicNode(int left, int top, int width, int height, DynamicNode leftChild, DynamicNode rightChild, boolean free) {
        rect = new AtlasRect(left, top, width, height);
        this.leftChild = leftChild;
        this.rightChild = rightChild;
        this.free = free;
    }
}
