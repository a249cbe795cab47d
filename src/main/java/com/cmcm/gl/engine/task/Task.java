/*
 * Unit of work that TaskQueue runs during a flush.
 */
package com.cmcm.gl.engine.task;

public interface Task {

    public void run();

}
