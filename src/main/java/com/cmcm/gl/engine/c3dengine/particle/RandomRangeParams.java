/*
 * Plain holder for the min, range and sign flag that RandomRange reads.
 */
package com.cmcm.gl.engine.c3dengine.particle;

public class RandomRangeParams {
    public float min;
    public float range;
    public boolean signed;

    protected RandomRangeParams(){

    }
}
