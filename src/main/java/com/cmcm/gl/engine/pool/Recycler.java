/*
 * Pooled holder that pairs a renderer with an element and comes from one static pool.
 */
package com.cmcm.gl.engine.pool;

import com.cmcm.gl.engine.drawable.visitor.Renderer;
import com.cmcm.gl.engine.node.Renderable;

public class Recycler {

    public Renderer renderer;
    public Renderable element;

    private static RecyclerPool pool = new RecyclerPool();

    public static Recycler obtain() {
        return (Recycler) pool.acquire();
    }

    public static void recycle(final Recycler recycler) {
        // References are cleared before release, so pooled holders keep no renderer or element
        // alive.
        recycler.element = null;
        recycler.renderer = null;
        pool.release(recycler);
    }

}
