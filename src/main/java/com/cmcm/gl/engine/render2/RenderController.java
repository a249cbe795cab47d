/*
 * Keeps one node's offscreen texture and, when needed, a Motion effect used to draw it.
 * initTexture creates the CachedFrameBuffer or resizes it and adds it to RenderFrame on every
 * call. resume pushes its frame buffer and restores the target, and dispose finishes the target
 * and pops the buffer, so the two calls pair up and setTarget must come first. draw shows the
 * finished texture directly or through an effect picked from the sprite's originX and rotation.
 * isSkipped tells callers whether the texture has to be recorded again.
 */
package com.cmcm.gl.engine.render2;

import android.view.View;

import com.cmcm.gl.engine.draw.assist.SpriteBatcher;
import com.cmcm.gl.engine.framebuffer.CachedFrameBuffer;
import com.cmcm.gl.engine.framebuffer.FrameBufferManager;
import com.cmcm.gl.engine.render.RenderFrame;

public class RenderController
{
    private RenderFrame target;
    private Motion effect;
    private CachedFrameBuffer texture;

    private RenderNode node;

    private boolean paused = false;

    public RenderController(RenderNode node)
    {
        this.node = node;
    }

    /**
     * Type 0 gives a SegmentedAnimation and type 1 a TextureRenderer; either one gets the current
     * texture and is started right away.
     */
    private Motion createEffect(int effectType)
    {
        Motion newEffect = null;
        if(effectType == 0)
        {
            newEffect = SegmentedAnimation.obtain();
        }
        else if(effectType == 1)
        {
            newEffect = TextureRenderer.obtain();
        }

        newEffect.setTexture(texture);
        newEffect.start();
        return newEffect;
    }

    public static boolean needsEffect(Sprite sprite)
    {
        return sprite.layer == View.LAYER_TYPE_HARDWARE || sprite.rotation != 0 || sprite.originX != 0;
    }

    private void unbindTexture()
    {
        FrameBufferManager.popFrameBuffer();
    }

    private void releaseEffect()
    {
        if(effect != null)
        {
            effect.stop();
            effect = null;
        }
    }

    private void bindTexture()
    {
        FrameBufferManager.pushFrameBuffer(texture.getFrameBuffer());
    }

    private boolean isEffectPending()
    {
        // True while rotation or originX is set but no effect exists yet, so isSkipped reports the
        // texture as stale until draw creates one.
        return effect == null && (node.getRenderProps().rotation != 0 
        		|| node.getRenderProps().originX != 0);
    }

    public void release()
    {
        if(texture != null)
        {
            texture.release();
            texture = null;
        }
        releaseEffect();
        node = null;
    }

    public void initTexture(int width, int height, Sprite parent)
    {
        // A texture of the same size is kept; a size change releases the same object and resizes
        // it instead of making a new one.
        if(texture == null)
        {
            texture = new CachedFrameBuffer();
            texture.setSize(width, height);
        }
        else if(texture.getWidth() != width || texture.getHeight() != height)
        {
            texture.release();
            texture.setSize(width, height);
        }

        RenderFrame.addItem(texture);
    }

    public void setTarget(RenderFrame target)
    {
        this.target = target;
    }

    public void draw(Sprite sprite, boolean refresh)
    {
        // With no originX and no rotation, the texture is drawn plainly at its own size.
        if(sprite.originX == 0 && sprite.rotation == 0)
        {
            SpriteBatcher.drawPiece(sprite, getTextureId(), texture.getWidth(), texture.getHeight());
        }
        else
        {
            // originX takes priority over rotation, and an effect of the wrong kind is stopped and
            // replaced. For example, originX 10 with rotation 30 gives a TextureRenderer with
            // amount 10.
            if(effect == null)
            {
                if(sprite.originX != 0)
                {
                    effect = createEffect(1);
                }
                else
                {
                    effect = createEffect(0);
                }
            }
            else if(sprite.originX != 0)
            {
                if(effect instanceof SegmentedAnimation)
                {
                    effect.stop();
                    effect = createEffect(1);
                }
            }
            else if(sprite.rotation != 0)
            {
                if(effect instanceof TextureRenderer)
                {
                    effect.stop();
                    effect = createEffect(0);
                }
            }

            // refresh is true when the texture was just re-recorded, so the effect starts over.
            if(refresh)
            {
                effect.reset();
            }

            //set field of effect amount
            if(sprite.originX != 0)
                effect.setAmount(sprite.originX);
            else
                effect.setAmount(sprite.rotation);

            effect.apply(sprite);
        }
    }

    public void finish()
    {
        if(texture != null)
        {
            texture.markUsed();
        }
    }
    public void stopEffect(Sprite sprite)
    {
        // The effect is dropped only once both rotation and originX are zero.
        if(effect != null && sprite.rotation == 0 && sprite.originX == 0)
        {
            releaseEffect();
        }
    }

    public void dispose()
    {
        // Pops the frame buffer that resume pushed, so calls must pair with resume.
        target.finish();
        unbindTexture();
        target = null;
    }

    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        bindTexture();
        paused = false;
        target.restore();
    }

    public int getTextureId()
    {
        return texture == null || texture.getFrameBuffer() == null ? 0 : texture.getFrameBuffer().getTextureId();
    }

    /** Marks the texture stale, so the next frame draws the node into it again. */
    public void invalidate()
    {
        paused = true;
    }

    public boolean isDirty()
    {
        return isSkipped();
    }

    public int getByteSize()
    {
        // Four bytes per pixel: a 256x128 texture counts as 131072 bytes.
        return texture == null ? 0 : texture.getWidth() * texture.getHeight() * 4;
    }

    public boolean isSkipped()
    {
        // paused is set by pause and invalidate and cleared only by resume, so a paused controller
        // reports skipped until its texture is rebound.
        return paused || texture == null || texture.getFrameBuffer() == null || isEffectPending() || texture.getFrameBuffer().getTextureId() == 0;
    }
}
