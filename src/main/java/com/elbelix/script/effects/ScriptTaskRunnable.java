/*
 * Runs the named script function for a ScriptTimer, reading the timer's shared fields when it
 * runs.
 */
package com.elbelix.script.effects;

class ScriptTaskRunnable implements Runnable {
    final ScriptTimer owner;
    final String name;

    ScriptTaskRunnable(ScriptTimer o, String n) {
        owner = o;
        name = n;
    }

    @Override
    public void run() {
        // One-shot timers cancel first, so they fire once.
        if (owner.once) owner.cancelScheduled();
        if (owner.renderHost != null && owner.runner != null) {
            if (owner.name == null)
                owner.runner.runFunctionByName(owner.scriptId, name);
            else
                owner.runner.runFunction(owner.scriptId, owner.name, name);
            // Clears the event-manager task keyed by the timer's hashCode.
            owner.renderHost.getEventManager().removeTask(owner.hashCode());
        }
    }
}
