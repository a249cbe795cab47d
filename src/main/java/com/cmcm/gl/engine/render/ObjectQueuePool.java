/*
 * Pool subclass whose createItem builds a fresh ObjectQueue on each call.
 */
package com.cmcm.gl.engine.render;

import com.cmcm.gl.engine.util.ObjectPool;

class ObjectQueuePool extends ObjectPool<ObjectQueue> {

    @Override
    public ObjectQueue createItem() {
        return new ObjectQueue();
    }

}
