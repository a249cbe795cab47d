/*
 * Renders a blurred copy of a cached frame buffer as a pooled motion effect. Instances come from
 * obtain, and setTexture binds the frame buffer and registers for its release. After start, the
 * first setAmount with a new value builds a downsampled Gaussian-blurred texture and sizes the
 * quad renderer. apply draws through that renderer, reset redraws the blur into the existing
 * texture, and stop returns the instance to the pool.
 */
package com.cmcm.gl.engine.render2;

import com.cmcm.gl.engine.blur.BlurTarget;
import com.cmcm.gl.engine.framebuffer.CachedFrameBuffer;
import com.cmcm.gl.engine.framebuffer.FrameBufferElement;
import com.cmcm.gl.engine.framebuffer.ReleaseListener;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.shader.ProgramHolder;

public class TextureRenderer extends Motion implements ReleaseListener {

    private static TextureRendererFactory pool = new TextureRendererFactory();
    private CachedFrameBuffer host;
    private BlurTarget texture;
    private QuadRenderer renderer;
    /**
     * Passed as the downsampling scale, so a larger value gives a smaller, coarser blur texture.
     */
    private int quality = 11;
    private int cachedWidth = 0;
    private int cachedHeight = 0;
    private float cachedScale = 0;
    private float opacity;
    private boolean dirty = true;

    TextureRenderer() {
        renderer = new QuadRenderer();
    }

    private void rebuildTexture(FrameBufferElement frameBuffer, float scale) {
        // Rebuilds only when the buffer size or scale differs from the cached values, which
        // resetState zeroes to force a rebuild.
        if (cachedWidth != frameBuffer.getWidth()
                || cachedHeight != frameBuffer.getHeight()
                || cachedScale != scale) {

            releaseTexture();
            cachedWidth = frameBuffer.getWidth();
            cachedHeight = frameBuffer.getHeight();
            cachedScale = scale;

            float size = scale * ScreenUtil.scaleThird;
            int width = (int) (frameBuffer.getWidth() / size);
            // Integer casts truncate: with scaleThird at 1.0, scale 11 and a 1000-pixel-wide
            // buffer give a 90-pixel-wide texture.
            int height = (int) (frameBuffer.getHeight() / size);

            texture = new BlurTarget();
            texture.drawTextures(ProgramHolder.gaussianBlurFilter, ProgramHolder.gaussianBlurFilter, frameBuffer.getTextureId(),
                    frameBuffer.getWidth(), frameBuffer.getHeight(), width, height);

            updateRenderer();
        }
    }

    public static void recycle(TextureRenderer texBlend) {
        texBlend.resetState();
        pool.release(texBlend);
    }

    private void releaseTexture() {
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    private void updateRenderer() {
        // The renderer receives both the blurred texture and the unblurred frame buffer texture.
        renderer.cachedTextureId = texture.getTextureId();
        renderer.textureId = host.getFrameBuffer().getTextureId();
    }

    private void resetState() {
        releaseTexture();
        opacity = 0f;
        dirty = true;
        cachedWidth = 0;
        cachedHeight = 0;
        cachedScale = 0;
    }

    public static TextureRenderer obtain() {
        return (TextureRenderer) pool.acquire();
    }

    @Override
    public void onRelease() {
        resetState();
    }

    @Override
    public void setAmount(float value) {
        // This early return comes before the dirty check, so after resetState sets opacity to 0,
        // setAmount(0) does not build the texture.
        if (opacity == value)
            return;
        if (dirty) {
            rebuildTexture(host.getFrameBuffer(), quality);
            renderer.setSize(host.getFrameBuffer().getWidth(),
                    host.getFrameBuffer().getHeight());
            dirty = false;
        }
        opacity = value;
    }

    @Override
    public void setTexture(CachedFrameBuffer texture) {
        this.host = texture;
        this.host.setReleaseListener(this);
    }

    @Override
    public void apply(Sprite sprite) {
        renderer.draw(sprite);
    }

    @Override
    public void start() {
        dirty = true;
    }

    @Override
    public void reset() {
        // While dirty, no texture built for the current buffer may exist yet, so nothing is
        // redrawn.
        if (dirty == true) {
            return;
        }
        int scale = quality;
        FrameBufferElement frameBuffer = host.getFrameBuffer();
        float size = scale * ScreenUtil.scaleThird;
        int width = (int) (frameBuffer.getWidth() / size);
        int height = (int) (frameBuffer.getHeight() / size);
        // Reuses the existing blur texture with the same computed sizes instead of reallocating
        // it.
        texture.drawTextures(ProgramHolder.gaussianBlurFilter, ProgramHolder.gaussianBlurFilter, frameBuffer
                .getTextureId(), frameBuffer.getWidth(),
                frameBuffer.getHeight(), width, height);
        updateRenderer();
    }


    @Override
    public void stop() {
        // Returns this instance to the pool, so callers must not use it after stop.
        TextureRenderer.recycle(this);
    }

}
