/*
 * On each run, queues the owning timer's post task on its render host's event manager, keyed by
 * the timer's hash code, and re-posts the scheduled task after the period.
 */
package com.elbelix.script.effects;

import com.cmcm.gl.engine.c3dengine.FrameClock;

class TimerRescheduleRunnable implements Runnable {
    final ScriptTimer owner;

    TimerRescheduleRunnable(ScriptTimer o) {
        owner = o;
    }

    @Override
    public void run() {
        if (owner.renderHost != null && owner.postTask != null) {
            owner.renderHost.getEventManager().addTask(owner.hashCode(), owner.postTask);
        }
        if (owner.scheduledTask != null) {
            // Reading the owner's fields on every run means clearing scheduledTask stops the
            // repetition.
            FrameClock.getInstance().postDelayed(owner.scheduledTask, owner.period);
        }
    }
}
