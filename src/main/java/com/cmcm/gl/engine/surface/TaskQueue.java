/*
 * Runs its pending tasks in list order, then calls the onTasksRun hook, which does nothing here
 * and can be overridden.
 */
package com.cmcm.gl.engine.surface;

import java.util.ArrayList;

public class TaskQueue {
    private ArrayList<Task> pendingTasks = new ArrayList<Task>();

    public void runTasks() {
        int i = 0;
        while (i < this.pendingTasks.size()) {
            this.pendingTasks.get(i).run();
            i++;
        }
        onTasksRun();
    }

    public void onTasksRun() {
    }
}
