/*
 * Pool that supplies fresh RectRegionTracker objects, the per-layer rectangle sets that
 * StencilClipManager reuses.
 */
package com.cmcm.gl.engine.render;

import com.cmcm.gl.engine.region.RectRegionTracker;
import com.cmcm.gl.engine.util.ObjectPool;

class ClipLayerPool extends ObjectPool<RectRegionTracker> {

    @Override
    public RectRegionTracker createItem() {
        return new RectRegionTracker();
    }

}
