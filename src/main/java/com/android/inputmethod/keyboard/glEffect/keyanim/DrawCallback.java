/*
 * Hardware draw hook that redraws an incoming texture through the FadeEffect's sprite. Each draw
 * loads the caller's world matrix with an alpha taken from the caller's scale. It then binds the
 * given texture id to the effect sprite, recenters that sprite only when its size changes, and
 * draws it.
 */
package com.android.inputmethod.keyboard.glEffect.keyanim;

import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.render2.Sprite;
import com.cmcm.gl.view.callbacks.HardwareDrawCallback;

class DrawCallback implements HardwareDrawCallback
{
    final FadeEffect effect;

    DrawCallback(FadeEffect effect)
    {
        this.effect = effect;
    }

    @Override
    public void onHardwareDraw(
            Sprite sprite,
            int imgTexId,
            int absoluteTextureWidth,
            int absoluteTextureHeight
    )
    {
        float scale = sprite.scale;
        // Scale is reused as alpha, so a scale of 1 gives 255.
        GlMatrixState.loadMatrixWithAlpha(sprite.worldMatrix, scale * 255.0f);

        effect.sprite.texture().setId(imgTexId);
        // Reposition the sprite when the texture size changes.
        if(effect.sprite.resize(absoluteTextureWidth, absoluteTextureHeight))
        {
        	float width = 0;
        	float height = 0;
        	
        	// Without a batch the offsets below assume a 0x0 area. For example, a 100x40 texture
        	// in a 200x80 batch moves the points by (-50, 20) and places the sprite at (100, -40).
        	if(effect.owner.getOwner().getKeyPreviewer().getBatch() != null)
        	{
        		width = effect.owner.getOwner().getKeyPreviewer().getBatch().getWidth();
        		height = effect.owner.getOwner().getKeyPreviewer().getBatch().getHeight();
        	}
        	
            effect.sprite.moveAllPoints((absoluteTextureWidth / 2.0f) - (width / 2.0f),
                    (-absoluteTextureHeight / 2.0f) + (height / 2.0f), 0);
            effect.sprite.position().set( (width / 2.0f), -(height / 2.0f), 0);
        }
        effect.sprite.prepare(null);
        effect.sprite.dispatchDraw();
    }
}
