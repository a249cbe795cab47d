/*
 * Fades the keyboard's layers back in. fadeIn hides the internal sprite and starts a setup tween
 * on it, whose start hands off a layer reset task. It then makes every layer transparent and
 * starts a delayed AlphaTween that raises layer alpha through applyAlpha. DrawCallback draws this
 * sprite and reads owner to find the key preview batch.
 */
package com.android.inputmethod.keyboard.glEffect.keyanim;

import com.android.inputmethod.keyboard.glEffect.GlRenderState;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.easing.Easings;
import com.cmcm.gl.engine.c3dengine.easing.Tween;
import com.cmcm.gl.engine.c3dengine.easing.TweenManager;
import com.cmcm.gl.engine.c3dengine.tween.holder.TweenChildHolder;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.callbacks.HardwareDrawCallback;

import java.util.ArrayList;

public class FadeEffect {

    GlRenderState owner;
    GLView view;
    final TexturedSprite sprite;
    private HardwareDrawCallback drawCallback;


    public FadeEffect(GlRenderState renderState)
    {
        owner = renderState;
        drawCallback = new DrawCallback(this);
        sprite = new TexturedSprite(0, 0);
        sprite.flipVerticalUV();
        Texture tex = new Texture(0, false);
        sprite.texture(tex);
    }
    



    final void applyAlpha(float f)
    {
        // Needs a layer set, which fadeIn checks before it calls here.
        ArrayList<LayerEffect> layers = owner.getOwner().getLayerSet().getLayers();

        for(int i = 0; i < layers.size(); i++)
        {
            layers.get(i).getRenderable().alpha(f);
        }
    }



    public void fadeIn()
    {
        // With no layer set nothing is started, since applyAlpha below would need it.
        if(owner.getOwner().getLayerSet() == null)
        {
            return;
        }

        sprite.scale().set(0, 0, 0);
        sprite.alpha(0);
        Tween tempSetupTween = new LayerResetTween(this);
        // From and to are both 1, so the value never changes; the tween only triggers
        // LayerResetTween.onStart.
        tempSetupTween.setRepeatCount(255);
        tempSetupTween.setDuration(1.0f);
        tempSetupTween.setFrom(1.0f);
        tempSetupTween.setTo(1.0f);

        tempSetupTween.setInterpolator(Easings.quadOut);
        
        // Removes any earlier setup tween so repeated fadeIn calls don't stack.
        TweenManager.cancelTween(sprite);
        TweenManager.startTween(sprite, 600, tempSetupTween);
        applyAlpha(0);

        Tween tween = new AlphaTween(this);
        // The tween runs on its own new holder, so the cancel on sprite above does not affect it.
        tween.setDelay(500);

        TweenManager.startTween(new TweenChildHolder(), 500, tween);
   }
}
