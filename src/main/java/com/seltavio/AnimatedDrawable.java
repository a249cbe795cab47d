/*
 * Plays an AnimatedSprite's frame list as a textured sprite: each prepare advances the current
 * Frame's counter, and once that counter equals the frame's count it resets it, moves to the next
 * Frame (wrapping to index 0), and binds that Frame's texture before the base prepare runs.
 */
package com.seltavio;

import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;

/**
 * This is our special drawable that renders animation children.
 */
class AnimatedDrawable extends TexturedSprite {
    final AnimatedSprite owner;
    AnimatedDrawable(AnimatedSprite sprite, float width, float height) {
        super(width, height);
        this.owner = sprite;
    }

    @Override
    public void prepare(RenderContext context) {
        Frame f = null;
        if (owner.frames.isEmpty()) {
            super.prepare(context);
            return;
        }
        // The first prepare binds the texture at currentIndex; later calls rebind only when
        // switching frames.
        if (owner.needsInit) {
            f = owner.frames.get(owner.currentIndex);
            texture(f.getTexture(owner.context, owner.drawable));
            f.advanceFrame();
            owner.needsInit = false;
        } else {
            f = owner.frames.get(owner.currentIndex);
            if (f.getCurrentFrame() == f.getFrameCount()) {
                f.resetFrame();
                owner.currentIndex++;
                if (owner.currentIndex == owner.frames.size()) {
                    owner.currentIndex = 0;
                }
                f = owner.frames.get(owner.currentIndex);
                texture(f.getTexture(owner.context, owner.drawable));
            }
            f.advanceFrame();
        }
        super.prepare(context);
    }
}
