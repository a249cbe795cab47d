/*
 * Holds the state of one textured sprite: its texture, colour, alpha, ordering, visibility and
 * vectors for position, size, scale, rotation, corners and texture coordinates, mostly as public
 * fields set by other code. Through Attachable it keeps one Tween slot. requestRender asks the
 * shared FrameClock for a frame. Width, height, x and y have getters only.
 */
package com.cmcm.gl.engine.c3dengine.sprite;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.c3dengine.tween.Tween;
import com.cmcm.gl.engine.c3dengine.tween.holder.Attachable;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.scene.Vector3;

public class SpriteNode implements Attachable {
    public Texture texture;
    public int vertexA;
    public int vertexD;
    public RgbaColor color;
    public int id;
    public int zOrder;
    public float alpha;
    private float width;
    private float height;
    private float x;
    private float y;
    public Vector3 anchor;
    public Vector3 position = new Vector3();
    public Vector3 scaleFactor;
    public Vector3 rotationCenter;
    public Vector3 size;
    public Vector3 maxSize;
    public Vector3 uvTopLeft;
    public Vector3 uvTopRight;
    public Vector3 rotation;
    public Vector3 bottomLeft;
    public Vector3 topLeft;
    public Vector3 bottomRight;
    public Vector3 uvBottomRight;
    public Vector3 scale;
    public Vector3 bottomRightUv;
    public Vector3 uvBottomLeft;
    public Vector3 topRight;
    public boolean visible;
    /**
     * Single slot read and replaced through getTweenChild and setTweenChild; setting a new tween
     * drops the reference to the previous one.
     */
    private Tween tweenChild;
    private SpriteGroup parentGroup;

    @Override
    public Tween getTweenChild() {
        return this.tweenChild;
    }

    @Override
    public void setTweenChild(Tween tween) {
        this.tweenChild = tween;
    }

    /** Asks for a frame that draws the change. */
    public void requestRender() {
        FrameClock clock = FrameClock.getInstance();
        // With no FrameClock instance, nothing is requested and the call does nothing.
        if (clock != null) {
            clock.requestFrame();
        }
    }

    public void remove() {
        // parentGroup must be set first; if it is null this throws NullPointerException.
        this.parentGroup.addSprite(this);
    }

    public boolean isVisible() {
        return this.visible;
    }

    public float getWidth() {
        return this.width;
    }

    public float getX() {
        return this.x;
    }

    public float getHeight() {
        return this.height;
    }

    public float getY() {
        return this.y;
    }
}
