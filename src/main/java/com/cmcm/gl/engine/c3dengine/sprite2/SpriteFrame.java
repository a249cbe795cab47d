/*
 * One frame of a sprite sheet: its pixel rectangle in the atlas, its placement offsets within the
 * untrimmed frame, and the UVs and trimmed size derived from them.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import com.cmcm.gl.engine.scene.Vector3;

class SpriteFrame {
    public String name;
    public int x;
    public int y;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int offsetWidth;
    public int offsetHeight;

    public Vector3 uvBottomRight = new Vector3();
    public Vector3 uvBottomLeft = new Vector3();
    public Vector3 uvTopRight = new Vector3();
    public Vector3 uvTopLeft = new Vector3();

    public float trimmedWidth, trimmedHeight;

    /**
     * Divides the pixel rectangle by the atlas size, with y counted from the atlas top, so the top
     * edge gets the smaller v. A 32x32 frame at x 64, y 0 in a 256x128 atlas gives u from 0.25 to
     * 0.375 and v from 0 at the top to 0.25 at the bottom.
     */
    public void computeUvs(int totalWidth, int totalHeight) {
        uvBottomRight.x = (float) (x + width) / totalWidth;
        uvBottomRight.y = (float) (y + height) / totalHeight;
        uvBottomLeft.x = (float) x / totalWidth;
        uvBottomLeft.y = uvBottomRight.y;
        uvTopRight.x = uvBottomRight.x;
        uvTopRight.y = ((float) y) / totalHeight;
        uvTopLeft.x = uvBottomLeft.x;
        uvTopLeft.y = uvTopRight.y;

        trimmedWidth = width;
        trimmedHeight = height;
    }
}
