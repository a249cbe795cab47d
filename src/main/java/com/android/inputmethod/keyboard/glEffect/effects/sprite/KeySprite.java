/*
 * Places a quad for a keyboard effect and feeds atlas UV corners or saved state into four setters
 * of the base sprite. setController and the setTopLeft-style wrappers share one mapping:
 * bottom-right goes to setSize, bottom-left to setPivot, top-right to setUvScale and top-left to
 * setUvOffset. getState captures the sprite into one reused SpriteState, which applyOwnState later
 * writes back.
 */
package com.android.inputmethod.keyboard.glEffect.effects.sprite;

import com.cmcm.gl.engine.c3dengine.particle.Sprite;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.atlas.AtlasRect;

public class KeySprite extends Sprite {
    /**
     * One instance is reused by every getState call, so references returned earlier also see later
     * captures.
     */
    private SpriteState state = new SpriteState(this);
    private RgbaColor baseColor = new RgbaColor();
    /**
     * When true, setController builds all four corners from the atlas rect's top-left UV plus the
     * offset vectors below.
     */
    private boolean useOffset = false;

    public Vector3 bottomRightOffset = new Vector3();
    public Vector3 bottomLeftOffset = new Vector3();
    public Vector3 topRightOffset = new Vector3();
    public Vector3 topLeftOffset = new Vector3();

    /**
     * The anchor is the top-left corner, and the quad extends right by the width and down, toward
     * lower y, by the height. With width 10, height 4 and anchor (2,3), bottom-right is (12,-1,0)
     * and top-left is (2,3,0).
     */
    @Override
    public void updateCornerPositions() {
        float width = getWidth();
        float height = getHeight();
        this.bottomRight.x = this.anchor.x + width;
        this.bottomRight.y = -height + this.anchor.y;
        this.bottomRight.z = 0.0f;
        this.bottomLeft.x = this.anchor.x + 0.0f;
        this.bottomLeft.y = -height + this.anchor.y;
        this.bottomLeft.z = 0.0f;
        this.topRight.x = width + this.anchor.x;
        this.topRight.y = this.anchor.y + 0.0f;
        this.topRight.z = 0.0f;
        this.topLeft.x = this.anchor.x + 0.0f;
        this.topLeft.y = this.anchor.y + 0.0f;
        this.topLeft.z = 0.0f;
    }

    /**
     * Width and height come from the state's x and y. Its corners then go to setSize, setPivot,
     * setUvScale and setUvOffset in the order top-left, top-right, bottom-left, bottom-right.
     */
    public void applyState(SpriteState spriteState) {
        setWidth(spriteState.x);
        setHeight(spriteState.y);
        setSize(spriteState.topLeft.x, spriteState.topLeft.y);
        setPivot(spriteState.topRight.x, spriteState.topRight.y);
        setUvScale(spriteState.bottomLeft.x, spriteState.bottomLeft.y);
        setUvOffset(spriteState.bottomRight.x, spriteState.bottomRight.y);
    }

    public void setController(AtlasRect atlasRect) {
        if (this.useOffset) {
            // For example, uvTopLeft (0.25,0.5) with bottomRightOffset (0.1,0.2) gives
            // setSize(0.35,0.7).
            setSize(atlasRect.uvTopLeft.x + this.bottomRightOffset.x, atlasRect.uvTopLeft.y + this.bottomRightOffset.y);
            setPivot(atlasRect.uvTopLeft.x + this.bottomLeftOffset.x, atlasRect.uvTopLeft.y + this.bottomLeftOffset.y);
            setUvScale(atlasRect.uvTopLeft.x + this.topRightOffset.x, atlasRect.uvTopLeft.y + this.topRightOffset.y);
            setUvOffset(atlasRect.uvTopLeft.x + this.topLeftOffset.x, atlasRect.uvTopLeft.y + this.topLeftOffset.y);
            return;
        }
        setSize(atlasRect.uvBottomRight.x, atlasRect.uvBottomRight.y);
        setPivot(atlasRect.uvBottomLeft.x, atlasRect.uvBottomLeft.y);
        setUvScale(atlasRect.uvTopRight.x, atlasRect.uvTopRight.y);
        setUvOffset(atlasRect.uvTopLeft.x, atlasRect.uvTopLeft.y);
    }

    /** The atlas rect of the sprite's look, corner by corner (the UV corners setController sets). */
    public void setAtlasRect(AtlasRect atlasRect) {
        setController(atlasRect);
    }

    public void setBottomRight(float u, float v) {
        setSize(u, v);
    }

    public void setBottomLeft(float u, float v) {
        setPivot(u, v);
    }

    public void setTopRight(float u, float v) {
        setUvScale(u, v);
    }

    public void setTopLeft(float u, float v) {
        setUvOffset(u, v);
    }

    public void setUseOffset(boolean z) {
        this.useOffset = z;
    }

    /**
     * Returns the field itself, so a caller's changes alter this sprite's color.
     */
    public RgbaColor getBaseColor() {
        return this.baseColor;
    }

    public SpriteState getState() {
        // captureFrom runs first, so the returned state holds the current values.
        this.state.captureFrom();
        return this.state;
    }

    public void applyOwnState() {
        applyState(this.state);
    }
}
