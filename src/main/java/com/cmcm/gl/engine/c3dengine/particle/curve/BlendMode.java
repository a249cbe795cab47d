package com.cmcm.gl.engine.c3dengine.particle.curve;

/** Which of an emitter's images a particle shows: the first, one at random, or each in turn over its life. */
public enum BlendMode {
    single, random, animated
}
