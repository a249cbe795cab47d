package com.cmcm.gl.engine.c3dengine.particle.controller;

import com.cmcm.gl.engine.c3dengine.particle.Sprite;

/** Drives one particle: the particle system calls update() for it every frame. */
public abstract class Controller {
    protected Sprite target;

    public void attachTo(Sprite target) {
        this.target = target;
    }

    public abstract void update();
}
