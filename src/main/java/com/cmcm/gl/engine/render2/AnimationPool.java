/*
 * Pool that builds a new SegmentedAnimation whenever no stored instance is available.
 */
package com.cmcm.gl.engine.render2;

import com.cmcm.gl.engine.util.ObjectPool;

class AnimationPool extends ObjectPool {

    public SegmentedAnimation create() {
        return new SegmentedAnimation();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
