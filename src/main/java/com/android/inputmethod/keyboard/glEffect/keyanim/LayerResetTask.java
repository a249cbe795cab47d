package com.android.inputmethod.keyboard.glEffect.keyanim;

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
            tween.effect.view.setLayerType(0, null);
        }
    }
}
