/*
 * Runnable that sets the view of the tween's effect back to View.LAYER_TYPE_NONE, doing nothing
 * when that view is null.
 */
package com.android.inputmethod.keyboard.glEffect.keyanim;

import android.view.View;

class LayerResetTask implements Runnable
{
    final LayerResetTween tween;

    LayerResetTask(LayerResetTween tween)
    {
        this.tween = tween;
    }

    @Override
    public void run()
    {
        if(tween.effect.view != null)
        {
            tween.effect.view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
