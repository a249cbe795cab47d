/*
 * Runnable that carries an emitter and a spawn point across threads. EmitterSprite posts it to
 * FrameClock, and run repeats the spawnAt call with the saved coordinates.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

class PositionTask implements Runnable {
    final EmitterSprite emitter;
    final float posX;
    final float posY;

    PositionTask(EmitterSprite emitter, float x, float y) {
        this.emitter = emitter;
        posX = x;
        posY = y;
    }

    @Override
    public void run() {
        emitter.spawnAt(posX, posY);
    }
}
