/*
 * Abstract callback pair that subclasses implement for begin and end notifications.
 */
package com.cmcm.theme.build;

public abstract class PhaseListener {
    public abstract void onBegin();
    public abstract void onEnd();
}
