/*
 * Abstract callback pair that subclasses implement for enter and exit notifications.
 */
package com.cmcm.theme.build;

public abstract class StateListener {
    public abstract void onExit();
    public abstract void onEnter();
}
