/*
 * Pauses the main scene and the overlay, skipping nulls, then calls enterState on the event
 * manager. ThemeRenderer.pause queues it only when a renderer exists.
 */
package com.cmcm.theme.build;

import com.app.bridge.ScriptedIcon;
import com.app.bridge.WallpaperElement;

class PauseTask implements Runnable {
    final ThemeRenderer owner;
    final WallpaperElement mainScene;
    final ScriptedIcon overlay;

    PauseTask(ThemeRenderer owner, WallpaperElement mainScene, ScriptedIcon overlay) {
        this.owner = owner;
        this.mainScene = mainScene;
        this.overlay = overlay;
    }

    public void run() {
        if (mainScene != null) mainScene.pause();
        if (overlay != null) overlay.pause();
        owner.eventManager.enterState();
    }
}
