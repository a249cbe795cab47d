/*
 * Wraps an OverlayEffect as this layer's renderable and maps the layer's lifecycle onto it: show
 * resumes it, hide pauses it, release schedules its release, and each prepare sets its view size
 * from the layer group's size.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.keyboard.glEffect.overlay.OverlayEffect;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;

public class ScaledEffect extends LayerEffect {
    private OverlayEffect overlay;

    public ScaledEffect(LayerGroup manager, LayerConfig item) {
        super(manager, item);
        overlay = new OverlayEffect(this, manager.getTheme().getContext());
        setRenderable(overlay);
    }
    public void setScale(float s) {
        // The value goes to the overlay as a Y offset, and setVerticalOffset relies on this.
        overlay.setOffsetY(s);
    }
    /** The screen offset of the GL surface, as the 3D theme needs it (its touches come in screen coordinates). */
    public void setVerticalOffset(float offset) {
        setScale(offset);
    }
    public LayerGroup getHost() {
        return getManager();
    }
    public void disableBaseEffect() {
        // Passes through to the group's owner, turning off its base effect.
        getManager().getOwner().disableBaseEffect();
    }
    @Override public void prepareRender(BaseDrawable target, PooledRenderItem pose) {
        super.prepareRender(target, pose);
        // The group size is truncated to whole pixels, so 1080.7 becomes 1080.
        int width = (int) getManager().getWidth();
        int height = (int) getManager().getHeight();
        overlay.setViewSize(width, height);
    }
    @Override public void onShow() {
        overlay.resume();
    }
    @Override public void onHide() {
        overlay.pause();
    }
    @Override public void onRelease() {
        overlay.scheduleRelease();
    }
}
