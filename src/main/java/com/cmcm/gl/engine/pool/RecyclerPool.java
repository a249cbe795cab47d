/*
 * Object pool whose createItem hook makes each new item a fresh Recycler via create().
 */
package com.cmcm.gl.engine.pool;

import com.cmcm.gl.engine.util.ObjectPool;

class RecyclerPool extends ObjectPool {
    @Override
    public Object createItem() {
        return create();
    }

    public Recycler create() {
        return new Recycler();
    }
}
