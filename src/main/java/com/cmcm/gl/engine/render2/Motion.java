/*
 * A no-op animation base. The amount, sprite-apply, start, reset, stop and effect-texture hooks
 * all do nothing here, for subclasses to override.
 */
package com.cmcm.gl.engine.render2;

import com.cmcm.gl.engine.framebuffer.CachedFrameBuffer;

public class Motion
{
    public void setAmount(float amount)
    {
    }

    public void apply(Sprite toPlay)
    {
    }

    public void start()
    {
    }
    
    public void reset()
    {
    }
    
    public void stop()
    {
    }
    
    public void setTexture(CachedFrameBuffer effectTexture)
    {
    }
}
