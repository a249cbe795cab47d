/*
 * Mutable per-vertex record of position, texture coordinates and color.
 */
package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.engine.scene.RgbaColor;

class GradientVertex {
    public float posX;
    public float posY;
    public float posZ;
    public float texU;
    public float texV;
    /**
     * Each vertex starts with its own color object.
     */
    public RgbaColor color = new RgbaColor();
}
