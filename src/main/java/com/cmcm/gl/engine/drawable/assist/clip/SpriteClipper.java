/*
 * Decides whether a sprite-like item should be drawn this frame and, when it only partly overlaps
 * the clip rectangle, trims its bounds and registers a clip with RenderFrame. Both overloads run
 * the same sequence: clear effectEnabled, derive alpha, reject a fully transparent item, accept
 * early for doubleSided states, map the local translation into screen space, then compare the
 * bounds against state.position.clipRect. A true result means draw the item; false means skip it.
 */
package com.cmcm.gl.engine.drawable.assist.clip;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.node.Sprite;
import com.cmcm.gl.engine.render.RenderFrame;

public class SpriteClipper {
    public static boolean clip(PooledRenderItem item, com.cmcm.gl.engine.render2.Sprite state) {
        item.effectEnabled = false;
        // Alpha is paintAlpha scaled by state.scale, so a state scale of 0 rejects any item
        // regardless of its paint alpha.
        item.alpha = item.paintAlpha * state.scale;
        if (item.alpha == 0.0f) {
            return false;
        }
        // Bounds are only computed when the state does not skip culling.
        if (state.doubleSided) {
            return true;
        }
        // Screen position is the scaled matrix translation plus the origin, e.g. scaleX 2,
        // translation 10, origin 100 gives x 120; y negates the translation before scaling.
        float x = (state.position.scaleX * item.localMatrix[12]) + state.position.origin[0];
        float y = state.position.origin[1] + ((-item.localMatrix[13]) * state.position.scaleY);
        if (item.clipped) {
            // Widen the bounds by the screen margins.
            item.bounds.set(x, y, (item.width * state.position.scaleX) + x, (item.height * state.position.scaleY) + y);
            item.bounds.left -= (float) ScreenUtil.screenLeft;
            item.bounds.right += (float) ScreenUtil.screenLeft;
            item.bounds.top -= (float) ScreenUtil.screenTopOffset;
            item.bounds.bottom += (float) ScreenUtil.screenTopOffset;
            item.screenBounds.set(item.bounds);
        } else {
            item.bounds.set(x, y, (item.width * state.position.scaleX) + x, (item.height * state.position.scaleY) + y);
            item.screenBounds.set(item.bounds);
        }
        // skipClip items are accepted only after bounds and screenBounds have been written, so
        // those stay current.
        if (item.skipClip) {
            return true;
        }
        // A fully contained item needs no clip and keeps effectEnabled false.
        if (state.position.clipRect.contains(item.bounds)) {
            return true;
        }
        // RectF.intersect shrinks bounds to the overlap and reports whether any overlap exists;
        // screenBounds keeps the untrimmed copy.
        item.effectEnabled |= item.bounds.intersect(state.position.clipRect);
        if (!item.effectEnabled) {
            return false;
        }
        RenderFrame.pushClip(item);
        return true;
    }

    /**
     * Same steps for a plain Sprite, without the margin widening or the skipClip shortcut.
     */
    public static boolean clip(Sprite r, com.cmcm.gl.engine.render2.Sprite state) {
        r.effectEnabled = false;
        r.alpha = r.paintAlpha * state.scale;
        if (r.alpha == 0.0f) {
            return false;
        }
        if (state.doubleSided) {
            return true;
        }
        float x = (state.position.scaleX * r.localMatrix[12]) + state.position.origin[0];
        float y = state.position.origin[1] + ((-r.localMatrix[13]) * state.position.scaleY);
        r.bounds.set(x, y, (r.width * state.position.scaleX) + x, (r.height * state.position.scaleY) + y);
        r.screenBounds.set(r.bounds);
        if (state.position.clipRect.contains(r.bounds)) {
            return true;
        }
        r.effectEnabled |= r.bounds.intersect(state.position.clipRect);
        if (!r.effectEnabled) {
            return false;
        }
        RenderFrame.pushClip(r);
        return true;
    }
}
