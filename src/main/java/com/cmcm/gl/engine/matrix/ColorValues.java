/*
 * Holds an opacity plus alpha, red, green and blue scale factors.
 */
package com.cmcm.gl.engine.matrix;

public class ColorValues {
    public float opacity;
    public float alphaScale;
    public float redScale;
    public float greenScale;
    public float blueScale;
}
