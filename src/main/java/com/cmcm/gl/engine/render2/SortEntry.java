package com.cmcm.gl.engine.render2;

import com.cmcm.gl.engine.pool.Recycler;

/**
 * Pooled entry used during z-sorting of draw operations.
 * Each entry pairs a draw operation with its depth.
 */
class SortEntry {

    private static NodeFactory pool = new NodeFactory();

    /** The draw operation being sorted. */
    public Recycler drawOp;

    /** Depth taken from the nested node's render properties. */
    public float sortKey;

    /** Clears the entry and returns it to the pool. */
    public static void recycle(SortEntry entry) {
        entry.clear();
        pool.release(entry);
    }

    /** Takes an entry from the pool. */
    public static SortEntry obtain() {
        return (SortEntry) pool.acquire();
    }

    /** Resets this entry so it can be reused. */
    public void clear() {
        drawOp = null;
        sortKey = 0;
    }
}
