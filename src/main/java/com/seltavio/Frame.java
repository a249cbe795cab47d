/*
 * Keeps a tick counter for one animation frame and hands out one texture whose bitmap is loaded by
 * name through the renderer's resource loader. Callers set the source name and count, then advance
 * or reset the counter.
 */
package com.seltavio;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.texture2.BitmapTexture;
import com.cmcm.theme.build.ThemeRenderer;

/**
 * One frame of a frame animation: its image source, how many ticks it stays
 * on screen, and a lazily created texture for it.
 */
public class Frame {
    private String sourceName;
    private BitmapTexture cachedTexture;

    private BitmapTexture loadTexture(TexturedSprite drawable, String sourceName, ThemeRenderer context) {
        // The texture is built once, so later calls return it even if the source name has changed
        // since.
        if (cachedTexture == null) {
            cachedTexture = new BitmapTexture(new FrameTextureLoader(this, context, sourceName));
        }
        return cachedTexture;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public BitmapTexture getTexture(ThemeRenderer context, TexturedSprite drawable) {
        return loadTexture(drawable, sourceName, context);
    }

    private int currentFrame;
    private int frameCount;

    public void setFrameCount(int c) {
        frameCount = c;
    }

    public void setSourceName(String src) {
        sourceName = src;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void advanceFrame() {
        // The counter stops at frameCount: with a count of 3 it goes 0, 1, 2, 3 and stays there,
        // and a count of zero or less keeps it at 0.
        if (currentFrame < frameCount) {
            currentFrame++;
        }
    }

    public void resetFrame() {
        currentFrame = 0;
    }
}
