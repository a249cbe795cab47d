package com.cmcm.theme.build;

import com.app.bridge.ScriptedIcon;
import com.app.bridge.WallpaperElement;

/**
 * Resumes the main scene and the overlay, skipping nulls, then calls exitState on the event
 * manager. ThemeRenderer.resume queues it only when a renderer exists.
 */
class ResumeTask implements Runnable {
    final ThemeRenderer owner;
    final WallpaperElement mainScene;
    final ScriptedIcon overlay;

    ResumeTask(ThemeRenderer owner, WallpaperElement mainScene, ScriptedIcon overlay) {
        this.owner = owner;
        this.mainScene = mainScene;
        this.overlay = overlay;
    }

    public void run() {
        if (mainScene != null) mainScene.resume();
        if (overlay != null) overlay.resume();
        owner.eventManager.exitState();
    }
}
