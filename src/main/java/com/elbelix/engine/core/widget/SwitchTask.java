/*
 * Abstract task with a single run method. PreSwitchTask implements it to call a script function.
 */
package com.elbelix.engine.core.widget;

public abstract class SwitchTask {
    public abstract void run();
}
