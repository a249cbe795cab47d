package com.cmcm.gl.engine.c3dengine.particle.curve;

/** Where in the spawn area particles start: "point", "square", "ellipse" or "line" across it. */
public class SizeCurve {
    public String shape = "point";
}
