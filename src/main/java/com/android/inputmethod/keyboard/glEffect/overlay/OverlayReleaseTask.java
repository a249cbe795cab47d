/*
 * Runnable holding a ThemeRenderer2 and its OverlayEffect, so the renderer's release happens only
 * when whatever runs this task calls run.
 */
package com.android.inputmethod.keyboard.glEffect.overlay;

import com.cmcm.theme.build.ThemeRenderer2;

class OverlayReleaseTask implements Runnable {
    final ThemeRenderer2 renderer;
    final OverlayEffect owner;

    OverlayReleaseTask(OverlayEffect owner, ThemeRenderer2 renderer) {
        this.owner = owner;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.release();
    }
}
