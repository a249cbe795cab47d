/*
 * Abstract callback pair that subclasses implement to react to start and stop.
 */
package com.cmcm.theme.build;

public abstract class CycleListener {
    public abstract void onStart();
    public abstract void onStop();
}
