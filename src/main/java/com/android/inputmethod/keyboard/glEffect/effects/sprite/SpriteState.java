/*
 * Snapshot of a key sprite's geometry, taken on demand by captureFrom.
 */
package com.android.inputmethod.keyboard.glEffect.effects.sprite;

import com.cmcm.gl.engine.scene.Vector3;

public class SpriteState {
    public float x;
    public float y;
    final KeySprite owner;
    public Vector3 topLeft;
    public Vector3 topRight;
    public Vector3 bottomLeft;
    public Vector3 bottomRight;

    public SpriteState(KeySprite keySprite) {
        this.owner = keySprite;
        this.topLeft = new Vector3();
        this.topRight = new Vector3();
        this.bottomLeft = new Vector3();
        this.bottomRight = new Vector3();
    }

    /**
     * Despite their names, x and y hold width and height, and the four vectors hold the size,
     * pivot, UV scale and UV offset, in that order. Copying through set fills this object's own
     * vectors rather than sharing the sprite's.
     */
    public void captureFrom() {
        this.x = this.owner.getWidth();
        this.y = this.owner.getHeight();
        this.topLeft.set(this.owner.getSize());
        this.topRight.set(this.owner.getPivot());
        this.bottomLeft.set(this.owner.getUvScale());
        this.bottomRight.set(this.owner.getUvOffset());
    }
}
