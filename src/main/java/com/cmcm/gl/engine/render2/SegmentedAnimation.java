/*
 * Produces a stepped blur effect over a cached frame buffer. It builds a chain of four downsampled
 * BlurTarget levels from the source, and as progress rises it cross-fades the quad sprite between
 * neighbouring levels while raising its tint offset. Instances come from a shared pool through
 * obtain and go back through stop or recycle, which release every level. setTexture must come
 * before setAmount or reset, since both read the source. start marks the chain for rebuilding, and
 * the source's release callback resets the state.
 */
package com.cmcm.gl.engine.render2;

import com.cmcm.gl.engine.blur.BlurTarget;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.framebuffer.CachedFrameBuffer;
import com.cmcm.gl.engine.framebuffer.FrameBufferElement;
import com.cmcm.gl.engine.framebuffer.ReleaseListener;

import java.util.ArrayList;

public class SegmentedAnimation extends Motion implements ReleaseListener {
    /**
     * Clears the chain and zeroes progress before pooling, so an instance handed out by obtain
     * rebuilds on first use.
     */
    public static void recycle(SegmentedAnimation animation) {
        animation.resetState();
        sPool.release(animation);
    }

    private static AnimationPool sPool = new AnimationPool();
    private CachedFrameBuffer source;
    /**
     * Level i is drawn from level i-1, and level 0 from the source; once built there are four
     * entries.
     */
    private ArrayList<BlurTarget> segments = new ArrayList<BlurTarget>();
    private QuadSprite sprite;
    private int lastHeight = 0;
    private int lastWidth = 0;
    private int segmentCount = 0;
    private float lastParam = 0.0F;
    private float maxScroll = 120f;

    private float progress = 0;
    private boolean needsRebuild = true;

    SegmentedAnimation() {
        sprite = new QuadSprite();
    }

    private void clearSegments() {
        while (segments.size() > 0) {
            segments.remove(0).release();
        }
    }

    /**
     * Returns early when the stored size, count and scale match; otherwise releases all levels and
     * redraws the whole chain.
     */
    private void rebuildSegments(FrameBufferElement frameBufferElement, int segmentCount_, float maxScale) {
        // 如果尺寸或参数变化，需要全部重建
        if (lastHeight == frameBufferElement.getWidth() &&
                lastWidth == frameBufferElement.getHeight() &&
                segmentCount_ == segmentCount && lastParam == maxScale) {
            return;
        }

        clearSegments();

        lastWidth = frameBufferElement.getWidth();
        lastHeight = frameBufferElement.getHeight();
        segmentCount = segmentCount_;
        lastParam = maxScale;

        // Example with scaleThird taken as 1 and a 1000x600 source: 20/4 gives 5, so after int
        // truncation the levels are 200x120, 100x60, 66x40 and 50x30.
        maxScale = maxScale / segmentCount
                    * ScreenUtil.scaleThird;

        // 开始重建
        for (int i = 0;  i < segmentCount; i++){
            int targetWidth = (int) (frameBufferElement.getWidth() / maxScale / (i + 1));
            int targetHeight = (int) (frameBufferElement.getHeight() / maxScale / (i + 1));
            segments.add(new BlurTarget());
            if (i == 0){
                segments.get(i).draw(frameBufferElement.getTextureId(),
                        frameBufferElement.getWidth(),
                        frameBufferElement.getHeight(),
                        targetWidth,
                        targetHeight);
            } else {
                // Reads the previous level's first buffer, so level i-1 must already be drawn; the
                // loop order matters.
                FrameBufferElement buffer = segments.get(i - 1).getFirstBuffer();
                segments.get(i).draw(buffer.getTextureId(),
                        buffer.getWidth(),
                        buffer.getHeight(),
                        targetWidth,
                        targetHeight);
            }
        }
    }

    public static SegmentedAnimation obtain() {
        return (SegmentedAnimation) sPool.acquire();
    }

    @Override
    public void onRelease() {
        resetState();
    }

    /**
     * Splits progress into equal slices, one per level. Within a slice the sprite fades from the
     * previous level, or the source for the first slice, to the current level.
     */
    private void updateProgress(float progress_) {

        this.progress = progress_;

        int count = segments.size();
        // At or past 1 the sprite shows the last two levels at full alpha, with the maximum tint
        // offset of maxScroll.
        if (progress_ >= 1){
            sprite.textureId = segments.get(segments.size() - 2).getTextureId();
            sprite.alphaTextureId = segments.get(segments.size() - 1).getTextureId();
            sprite.alpha = 1;
            sprite.tintOffset = (int) maxScroll;
        } else {

            // Example with four levels: progress 0.6 gives a slice width of 0.25, index 2, alpha
            // about 0.4, textures from levels 1 and 2, and a tint offset of 72.
            float mSpace = 1f / count;
            //  0  0.25  0.50 0.75
            int index = (int) (progress_ / mSpace);
            float alpha = (progress_ % mSpace) / mSpace;
            sprite.textureId = index == 0 ? source.getFrameBuffer().getTextureId() :  segments.get(index - 1).getTextureId();
            sprite.alphaTextureId =  segments.get(index).getTextureId();
            sprite.alpha = alpha;
            sprite.tintOffset = (int)(maxScroll * progress_);
        }
    }

    /**
     * Setting segmentCount to 0 means the next rebuildSegments call, which asks for 4, never takes
     * the early return.
     */
    private void resetState() {
        clearSegments();
        progress = 0;

        lastWidth = 0;
        lastHeight = 0;
        segmentCount = 0;
        lastParam = 0;
        needsRebuild = true;
    }

    @Override
    public void setAmount(float progress_) {
        // An unchanged value does nothing, including 0 right after a reset, so the chain is built
        // only once progress moves.
        if (progress != progress_){
            if (needsRebuild){
                rebuildSegments(source.getFrameBuffer(), 4, 20f);
                sprite.setSize(source.getFrameBuffer().getWidth(),source.getFrameBuffer().getHeight());
                needsRebuild = false;
            }
            updateProgress(progress_);
        }
    }

    @Override
    public void setTexture(CachedFrameBuffer texture) {
        this.source = texture;
        this.source.setReleaseListener(this);
    }

    @Override
    public void apply(Sprite layer) {
        sprite.draw(layer);
    }

    @Override
    public void start() {
        needsRebuild = true;
    }

    @Override
    public void reset() {
        // If the chain exists, redraws each level in place from the source's current content with
        // the same sizes as rebuildSegments, then reapplies the stored progress.
        if (!needsRebuild){
            FrameBufferElement that = source.getFrameBuffer();
            int segmentCount_ = 4;
            float maxScale = 20f / segmentCount_ * ScreenUtil.scaleThird;
            // 重新绘制已有的各级模糊纹理
            for (int i = 0; i < segmentCount_; i++){
                int targetWidth = (int) (that.getWidth() / maxScale / (i + 1));
                int targetHeight = (int) (that.getHeight() / maxScale / (i + 1));
                if (i == 0){
                    segments.get(i).draw(that.getTextureId(),
                            that.getWidth(),
                            that.getHeight(),
                            targetWidth,
                            targetHeight);
                } else {
                    FrameBufferElement buffer = segments.get(i - 1).getFirstBuffer();
                    segments.get(i).draw(buffer.getTextureId(),
                            buffer.getWidth(),
                            buffer.getHeight(),
                            targetWidth,
                            targetHeight);
                }
            }

            updateProgress(progress);
        }
    }

    @Override
    public void stop() {
        recycle(this);
    }
}
