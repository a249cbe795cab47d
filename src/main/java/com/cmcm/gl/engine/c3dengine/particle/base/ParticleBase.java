package com.cmcm.gl.engine.c3dengine.particle.base;

import com.cmcm.gl.engine.c3dengine.particle.Sprite;
import com.cmcm.gl.engine.c3dengine.particle.controller.Controller;

/** A controller that works on the sprite it is attached to (null until Sprite.setController attaches it). */
public abstract class ParticleBase extends Controller {
    protected Sprite createSprite() {
        return target;
    }
}
