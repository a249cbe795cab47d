/*
 * Pooled carrier that ties one display list to the offscreen stage; rendered stops the batch from
 * being rebuilt twice for it, and onRecycled clears both fields before returning it to the static
 * pool.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.cmcm.gl.engine.drawable.Callback;
import com.cmcm.gl.engine.render2.RenderBatch;

public class PooledEffectState implements Callback {
    private static EffectStatePool pool = new EffectStatePool();

    public boolean rendered = false;
    private RenderBatch displayList;

    public static PooledEffectState obtain() {
        return (PooledEffectState) pool.acquire();
    }

    @Override
    public void onRecycled() {
        this.rendered = false;
        this.displayList = null;
        pool.release(this);
    }

    public void setDisplayList(RenderBatch displayList) {
        this.displayList = displayList;
    }

    public RenderBatch getDisplayList() {
        return displayList;
    }
}
