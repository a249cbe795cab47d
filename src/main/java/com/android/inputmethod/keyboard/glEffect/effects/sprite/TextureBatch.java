/*
 * A particle system of KeySprites that tracks how many sprites are in use. It sizes its face
 * buffer from that count and binds an extra texture to unit 1 when drawing. createParticle builds
 * the sprites through createSprite, and nextSprite hands out the particle at the current count,
 * then advances the count. Width and height are plain stored values. Shader binding is left to a
 * RenderHook listener, and recycling resets the count.
 */
package com.android.inputmethod.keyboard.glEffect.effects.sprite;

import android.opengl.GLES20;

import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSystem;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;
import com.cmcm.gl.engine.drawable.Callback;
import com.cmcm.gl.engine.texture2.BaseTexture;

public class TextureBatch extends ParticleSystem implements Callback {
    private RenderHook listener;
    private BaseTexture texture;
    private float spriteWidth;
    private float spriteHeight;
    private int spriteCount = 0;

    public TextureBatch(int i) {
        this(i, true);
    }

    public TextureBatch(int i, boolean z) {
        super(i, z);
        // The count starts at the capacity passed in, so nextSprite begins at index i unless
        // setCount lowers it first.
        this.spriteCount = i;
    }

    public KeySprite nextSprite() {
        // The cast holds because createParticle builds KeySprites.
        KeySprite keySprite = (KeySprite) getParticle(this.spriteCount);
        this.spriteCount += 1;
        return keySprite;
    }

    @Override
    public void drawTexture() {
        super.drawTexture();
        if (this.texture != null) {
            int textureId = this.texture.getTexture().getTextureId();
            // The batch texture goes to texture unit 1 after the base class draws, and unit 1
            // stays active afterwards.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
    }

    @Override
    public int getFaceBufferLimit() {
        // Each sprite is two triangles of three indices each. For example, 10 sprites give a limit
        // of 60.
        return (this.spriteCount * 2) * 3;
    }

    @Override
    public float height() {
        return this.spriteHeight;
    }

    @Override
    public void height(float f) {
        this.spriteHeight = f;
    }

    @Override
    public void onBindShader() {
        // With no listener nothing is bound, and the base onBindShader is never called.
        if (this.listener != null) {
            this.listener.onDraw(this);
        }
    }

    @Override
    public void prepare(RenderContext renderContext) {
        // A null texture skips only the texture step; the base preparation still runs.
        if (this.texture != null) {
            prepareTexture(renderContext, this.texture);
        }
        super.prepare(renderContext);
    }

    @Override
    public float width() {
        return this.spriteWidth;
    }

    @Override
    public void width(float f) {
        this.spriteWidth = f;
    }

    @Override
    public void onRecycled() {
        // Resetting to 0 makes the next nextSprite start at index 0.
        this.spriteCount = 0;
        texture((BaseTexture) null);
    }

    public void setCount(int i) {
        this.spriteCount = i;
    }

    public void setListener(RenderHook renderHook) {
        this.listener = renderHook;
    }

    public KeySprite createSprite() {
        return new KeySprite();
    }

    @Override
    public Sprite createParticle() {
        return createSprite();
    }
}
