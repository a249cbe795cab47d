package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;

/** The root group of a scene or overlay: its host hit-tests touches and draws the whole tree through it. */
public class InteractiveNode extends SceneGroup {
    public InteractiveNode(ThemeRenderer themeRenderer) {
        // Hands the theme renderer straight to SceneGroup.
        super(themeRenderer);
    }
}
