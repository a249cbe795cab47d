/*
 * Plain holder for one parsed sheet: the atlas size in pixels, the scale, the playback speed in
 * frames per second and the ordered frames.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import java.util.ArrayList;

class SpriteConfig {
    public int width;
    public int height;
    public float scale;
    public int speed;
    public ArrayList<SpriteFrame> frames;
}
