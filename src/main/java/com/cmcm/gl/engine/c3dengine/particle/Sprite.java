/*
 * Keeps a quad's transform, size, UV and colour state and computes its four corner vertices. The
 * geometry and colour setters store their value and raise one of four dirty flags: matrix, colour,
 * size or anim. A flag stays raised until its clear method is called. updateCornerPositions lays
 * out the unrotated rectangle around the anchor. applyScale and rotateCorners then transform it
 * about the local origin, and copyPositionToCorners translates it. The translation must come last,
 * or scaling and rotation would act about the world origin.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import com.cmcm.gl.engine.c3dengine.particle.controller.Controller;
import com.cmcm.gl.engine.c3dengine.tween.Tween;
import com.cmcm.gl.engine.c3dengine.tween.holder.Attachable;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.scene.Vector3;

/**
 * Quad sprite holding position, rotation, scale, anchor, corner vertices, color and dirty flags.
 */
public class Sprite implements Attachable{
    private Tween tweenChild;
    /**
     * Degrees-to-radians factor, so 90 degrees becomes about 1.5708. It is static and not final,
     * so it is shared by every sprite.
     */
    protected static double DEG_TO_RAD = (Math.PI/180.0);
    public boolean visible = true;
    public int bottomLeftIndex;
    public int topLeftIndex;
    public int bottomRightIndex;
    public int topRightIndex;
    protected int index;
    private Controller controller;

    protected Vector3 position = new Vector3();
    protected Vector3 rotation = new Vector3();
    protected Vector3 scale = new Vector3(1, 1, 1);
    protected Vector3 anchor = new Vector3();
    /** The particle's centre as the ribbon shaders last took it. */
    public final Vector3 center = new Vector3();

    protected Vector3 bottomRight = new Vector3();
    protected Vector3 bottomLeft = new Vector3();
    protected Vector3 topRight = new Vector3();
    protected Vector3 topLeft = new Vector3();

    /**
     * size, pivot, uvScale and uvOffset raise sizeDirty. The width and height that the corners use
     * raise matrixDirty instead.
     */
    protected Vector3 size = new Vector3(1, 1, 0);

    protected Vector3 pivot = new Vector3(0, 1, 0);
    protected Vector3 uvScale = new Vector3(1, 0, 0);
    protected Vector3 uvOffset = new Vector3(0, 0, 0);

    protected RgbaColor color = new RgbaColor(255, 255, 255, 255);
    /**
     * Starts at 0xff (255) and is kept apart from color's own channels. setAlpha marks colour
     * dirty.
     */
    protected float alpha = 0xff;

    /**
     * All flags start true, so a new sprite reads as changed until the clear methods lower them.
     */
    private boolean matrixDirty = true;
    private boolean colorDirty = true;
    private boolean sizeDirty = true;
    private boolean animDirty = true;
    private boolean flippedX = false;
    private boolean flippedY = false;

    private float width;
    private float height;

    @Override
    public Tween getTweenChild() {
        return tweenChild;
    }

    @Override
    public void setTweenChild(Tween tweenChild) {
        this.tweenChild = tweenChild;
    }

    public void updateCornerPositions() {
        // Builds from width and height, not size. For example, width 4, height 2 and anchor (1, 0)
        // give bottomRight (3, -1) and topLeft (-1, 1), all at z 0. Every corner is overwritten,
        // so this must run again before the other corner steps each time.
        final float halfWidth = this.getWidth() / 2f;
        final float halfHeight = this.getHeight() / 2f;
        this.bottomRight.x = anchor.x + halfWidth;
        this.bottomRight.y = -halfHeight + anchor.y;
        this.bottomRight.z = 0f;

        this.bottomLeft.x = -halfWidth + anchor.x;
        this.bottomLeft.y = -halfHeight + anchor.y;
        this.bottomLeft.z = 0f;

        this.topRight.x = anchor.x + halfWidth;
        this.topRight.y = anchor.y + halfHeight;
        this.topRight.z = 0f;

        this.topLeft.x = -halfWidth + anchor.x;
        this.topLeft.y = halfHeight + anchor.y;
        this.topLeft.z = 0f;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        markColorDirty();
    }

    public void setSize(float x, float y) {
        this.size.x = x;
        this.size.y = y;
        markSizeDirty();
    }

    public void setPosition(float x, float y, float z) {
        this.position.set(x, y, z);
        markMatrixDirty();
    }

    public void setColor(int colorCode) {
        this.color.setColor(colorCode);
        markColorDirty();
    }

    public void setColorRgba(int r, int g, int b, int a) {
        // Arguments go to setARGB in alpha-first order.
        this.color.setARGB(a, r, g, b);
        markColorDirty();
    }

    public void setController(Controller controller) {
        this.controller = controller;
        // Attaching is done on the controller's side, so a null controller throws
        // NullPointerException here.
        controller.attachTo(this);
    }

    public float getPositionX() {
        return position.x;
    }

    public float getScaleZ() {
        return scale.z;
    }

    public void clearAnimDirty() {
        this.animDirty = false;
    }

    public void setPositionX(float x) {
        this.position.x = x;
        markMatrixDirty();
    }

    public void setPivot(float x, float y) {
        pivot.x = x;
        pivot.y = y;
        markSizeDirty();
    }

    public void setRotation(float x, float y, float z) {
        rotation.set(x, y, z);
        markMatrixDirty();
    }

    public void setVisible(boolean visible) {
        // The matrix is marked dirty only on a real change, so repeated calls with the same value
        // raise no flag.
        if (visible != this.visible) {
            this.visible = visible;
            markMatrixDirty();
        }
    }

    public void copyPositionToCorners() {
        // Adds rather than assigns, so calling this twice without rebuilding the corners shifts
        // them by position twice.
        this.bottomRight.add(position);
        this.bottomLeft.add(position);
        this.topRight.add(position);
        this.topLeft.add(position);
    }

    public void setRotationZ(float z) {
        rotation.z = z;
        markMatrixDirty();
    }

    public float getPositionZ() {
        return position.z;
    }

    /**
     * Returns the live vector. Writing to it directly raises no dirty flag, unlike setPosition.
     */
    public Vector3 getPosition() {
        return position;
    }

    public void setHeight(float h) {
        this.height = h;
        markMatrixDirty();
    }


    public boolean isSizeDirty() {
        return sizeDirty;
    }

    public float getRotationX() {
        return rotation.x;
    }

    protected void markSizeDirty() {
        sizeDirty = true;
    }

    public float getRotationY() {
        return rotation.y;
    }

    public void markMatrixDirty() {
        matrixDirty = true;
    }
    /**
     * Raised only here, for example by Particle2.reset and update, and lowered only by
     * clearAnimDirty.
     */
    public void markAnimDirty() {
        this.animDirty = true;
    }

    public boolean isFlippedX() {
        return flippedX;
    }

    public void setPositionY(float y) {
        this.position.y = y;
        markMatrixDirty();
    }

    public void setUvScale(float x, float y) {
        uvScale.x = x;
        uvScale.y = y;
        markSizeDirty();
    }

    public void setScale(float x, float y, float z) {
        scale.set(x, y, z);
        markMatrixDirty();
    }

    public void rotateCorners() {
        // Angles are stored in degrees and converted here. Axes apply X, then Y, then Z, and a
        // zero angle skips its axis. Rotations do not commute, so reordering these blocks changes
        // the result.
        final float rx = (float) (rotation.x * DEG_TO_RAD);
        final float ry = (float) (rotation.y * DEG_TO_RAD);
        final float rz = (float) (rotation.z * DEG_TO_RAD);
        if (rx != 0) {
            bottomRight.rotateX(rx);
            bottomLeft.rotateX(rx);
            topRight.rotateX(rx);
            topLeft.rotateX(rx);
        }
        if (ry != 0) {
            bottomRight.rotateY(ry);
            bottomLeft.rotateY(ry);
            topRight.rotateY(ry);
            topLeft.rotateY(ry);
        }
        if (rz != 0) {
            bottomRight.rotateZ(rz);
            bottomLeft.rotateZ(rz);
            topRight.rotateZ(rz);
            topLeft.rotateZ(rz);
        }
    }

    public void setRotationY(float y) {
        rotation.y = y;
        markMatrixDirty();
    }

    public float getScaleX() {
        return scale.x;
    }

    public void setPositionZ(float z) {
        this.position.z = z;
        markMatrixDirty();
    }

    public void setUvOffset(float x, float y) {
        uvOffset.x = x;
        uvOffset.y = y;
        markSizeDirty();
    }

    public void setAnchor(float x, float y, float z) {
        anchor.set(x, y, z);
        markMatrixDirty();
    }


    public boolean isColorDirty() {
        return colorDirty;
    }

    public void setWidth(float w) {
        this.width = w;
        markMatrixDirty();
    }

    public Controller getController() {
        return controller;
    }

    public void setScaleX(float x) {
        scale.x = x;
        markMatrixDirty();
    }

    public float getScaleY() {
        return scale.y;
    }

    public void applyScale() {
        // Only x and y are scaled, and scale.z plays no part here. Scaling acts about the local
        // origin, so an anchor offset is scaled too. For example, anchor.x 1, width 4 and scale.x
        // 0.5 move bottomRight.x from 3 to 1.5.
        if (getScaleX() != 1 || getScaleY() != 1) {
            bottomRight.x *= scale.x;
            bottomLeft.x *= scale.x;
            topRight.x *= scale.x;
            topLeft.x *= scale.x;

            bottomRight.y *= scale.y;
            bottomLeft.y *= scale.y;
            topRight.y *= scale.y;
            topLeft.y *= scale.y;
        }
    }

    public void setRotationX(float x) {
        rotation.x = x;
        markMatrixDirty();
    }

    public Vector3 getPivot() {
        return pivot;
    }

    public float getPositionY() {
        return position.y;
    }

    public void setScaleZ(float z) {
        scale.z = z;
        markMatrixDirty();
    }

    public boolean isAnimDirty() {
        return animDirty;
    }


    public void clearColorDirty() {
        colorDirty = false;
    }

    public float getHeight() {
        return height;
    }

    public Vector3 getAnchor() {
        return anchor;
    }

    public void setScaleY(float y) {
        scale.y = y;
        markMatrixDirty();
    }

    public boolean isMatrixDirty() {
        return matrixDirty;
    }

    public Vector3 getSize() {
        return size;
    }

    public float getWidth() {
        return width;
    }

    public Vector3 getUvScale() {
        return uvScale;
    }

    public void markColorDirty() {
        colorDirty = true;
    }

    public float getAlpha() {
        return alpha;
    }

    public void resetColor() {
        // Restores the colour through RgbaColor.reset. The separate alpha field keeps its value.
        color.reset();
        markColorDirty();
    }

    public void clearSizeDirty() {
        sizeDirty = false;
    }

    public float getRotationZ() {
        return rotation.z;
    }

    public boolean isFlippedY() {
        return flippedY;
    }

    public boolean isVisible() {
        return visible;
    }

    public void clearMatrixDirty() {
        matrixDirty = false;
    }

    public Vector3 getUvOffset() {
        return uvOffset;
    }



    public float getX() {
        return position.x;
    }

    public void setX(float x) {
        // The short setters route through the per-axis setters so that matrixDirty is raised.
        setPositionX(x);
    }

    public float getY() {
        return position.y;
    }

    public void setY(float y) {
        setPositionY(y);
    }

    public float getZ() {
        return position.z;
    }

    public void setZ(float z) {
        setPositionZ(z);
    }

    /** The rotation in the plane of the screen, in degrees. */
    public void setRotation(float degrees) {
        setRotationZ(degrees);
    }

    /** Has the corners placed again at the next draw. */
    public void updateTransform() {
        markMatrixDirty();
    }
}
