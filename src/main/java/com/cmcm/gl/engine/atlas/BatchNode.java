package com.cmcm.gl.engine.atlas;

/**
 * Single node of the BatchAtlas tree.
 *
 */
final class BatchNode {
    public AtlasRect rect;

    // child nodes
    public BatchNode leftChild;
    public BatchNode rightChild;

    // is this node free for storing new bitmaps?
    public boolean free = false;

    public BatchNode() {
        rect = new AtlasRect();
        free = true;
    }

    public BatchNode(int left, int top, int width, int height, BatchNode leftChild, BatchNode rightChild, boolean free) {
        rect = new AtlasRect(left, top, width, height);
        this.leftChild = leftChild;
        this.rightChild = rightChild;
        this.free = free;
    }
}
