package com.cmcm.ui.panel;

/**
 * Plain stand-in for the host keyboard's input panel, which tells how far it has shifted the keyboard
 * vertically. This app has no input panel: its keyboard preview is never shifted.
 */
public class OffsetProvider {
    private static final OffsetProvider instance = new OffsetProvider();

    public static OffsetProvider getInstance() {
        return instance;
    }

    public int getOffset() {
        return 0;
    }
}
