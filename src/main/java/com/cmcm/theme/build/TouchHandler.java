/*
 * Receives touch callbacks from EventManager; enabled picks which ViewportState coordinates
 * arrive.
 */
package com.cmcm.theme.build;

public abstract class TouchHandler {
    public boolean enabled = true;

    public abstract void onRelease(float px, float py);
    public abstract void onMove(float px, float py);
    public abstract void onPress(float px, float py);
}
