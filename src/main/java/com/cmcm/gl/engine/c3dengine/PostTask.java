package com.cmcm.gl.engine.c3dengine;

/** Hands a delayed task to its clock's GL-thread queue once the delay is over. */
final class PostTask implements Runnable {
    final FrameClock owner;
    final Runnable task;

    PostTask(FrameClock owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        owner.post(task);
    }
}
