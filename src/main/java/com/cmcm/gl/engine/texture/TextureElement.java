/*
 * Holds a GL texture id that starts at 0 and is reset to 0 by onEGLContextRecycle; recycleOnReset
 * starts false and is left unchanged.
 */
package com.cmcm.gl.engine.texture;

public class TextureElement implements EglRecyclable
{
    public int glId;
    public boolean recycleOnReset;
    
    public TextureElement() {
        this.glId = 0;
        this.recycleOnReset = false;
    }
    
    @Override
    public void onEGLContextRecycle() {
        this.glId = 0;
    }
}
