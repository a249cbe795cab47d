/*
 * Keeps a group of sprite nodes in one shared vertex buffer. Each node's corner points are
 * computed from its position, size, scale, rotation and anchor, then written into the container's
 * points at four indices the node carries. A point change is either flagged for a VBO upload that
 * onDrawStart performs or triggers invalidate() at once. onDrawStart also refreshes per-vertex
 * colors when colors are enabled. Touch tests use either the container's own bounds or a scan for
 * the first textured child whose box holds the touch.
 */
package com.cmcm.gl.engine.c3dengine.sprite;

import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;

import java.util.ArrayList;

public class SpriteGroup extends DisplayContainer {
    private boolean colorsEnabled;
    /**
     * When true, calTouchCollision tests only the group's own bounds instead of scanning the
     * children.
     */
    private boolean superCollision = false;
    private ArrayList<SpriteNode> children;
    /**
     * How many entries of children the touch scan visits; it must not exceed children.size() or
     * get() throws.
     */
    private int childCount;
    /**
     * Set by addSprite in VBO mode and cleared in onDrawStart after the upload, so several
     * additions share one upload.
     */
    private boolean verticesDirty;
    private boolean uvsDirty;

    // Computes the four corners of the sprite and their scaled copies, then rotates and offsets all of them.
    private void updateTransform(SpriteNode child) {
        // Corners are built around the node's (x, y) with z at 0: for width 4, height 2, x 1 and y
        // 0, the four fields get (3,-1), (-1,-1), (3,1) and (-1,1) in the order assigned below.
        float halfWidth = child.getWidth() / 2.0F;
        float halfHeight = child.getHeight() / 2.0F;

        child.bottomLeft.x = child.getX() + halfWidth;
        child.bottomLeft.y = child.getY() + -halfHeight;
        child.bottomLeft.z = 0.0F;

        child.topLeft.x = child.getX() + -halfWidth;
        child.topLeft.y = child.getY() + -halfHeight;
        child.topLeft.z = 0.0F;

        child.bottomRight.x = child.getX() + halfWidth;
        child.bottomRight.y = child.getY() + halfHeight;
        child.bottomRight.z = 0.0F;

        child.uvBottomRight.x = child.getX() + -halfWidth;
        child.uvBottomRight.y = child.getY() + halfHeight;
        child.uvBottomRight.z = 0.0F;

        // A hidden node collapses all four points to the origin, so every point ends up on the
        // anchor and the quad has no area.
        if (child.isVisible()) {
            child.bottomLeft.x *= child.scaleFactor.x;
            child.topLeft.x *= child.scaleFactor.x;
            child.bottomRight.x *= child.scaleFactor.x;
            child.uvBottomRight.x *= child.scaleFactor.x;
            child.bottomLeft.y *= child.scaleFactor.y;
            child.topLeft.y *= child.scaleFactor.y;
            child.bottomRight.y *= child.scaleFactor.y;
            child.uvBottomRight.y *= child.scaleFactor.y;
        } else {
            child.bottomLeft.x = 0.0F;
            child.topLeft.x = 0.0F;
            child.bottomRight.x = 0.0F;
            child.uvBottomRight.x = 0.0F;
            child.bottomLeft.y = 0.0F;
            child.topLeft.y = 0.0F;
            child.bottomRight.y = 0.0F;
            child.uvBottomRight.y = 0.0F;
            child.bottomLeft.z = 0.0F;
            child.topLeft.z = 0.0F;
            child.bottomRight.z = 0.0F;
            child.uvBottomRight.z = 0.0F;
        }

        // The second four vectors start as copies of the scaled corners. Each is then multiplied
        // by its own optional per-node vector, or by size when that vector is null.
        child.scale.set(child.bottomLeft);
        child.bottomRightUv.set(child.topLeft);
        child.uvBottomLeft.set(child.bottomRight);
        child.topRight.set(child.uvBottomRight);

        if (child.rotationCenter != null) {
            child.scale.x *= child.rotationCenter.x;
            child.scale.y *= child.rotationCenter.y;
        } else {
            child.scale.x *= child.size.x;
            child.scale.y *= child.size.y;
        }

        if (child.maxSize != null) {
            child.bottomRightUv.x *= child.maxSize.x;
            child.bottomRightUv.y *= child.maxSize.y;
        } else {
            child.bottomRightUv.x *= child.size.x;
            child.bottomRightUv.y *= child.size.y;
        }

        if (child.uvTopLeft != null) {
            child.uvBottomLeft.x *= child.uvTopLeft.x;
            child.uvBottomLeft.y *= child.uvTopLeft.y;
        } else {
            child.uvBottomLeft.x *= child.size.x;
            child.uvBottomLeft.y *= child.size.y;
        }

        if (child.uvTopRight != null) {
            child.topRight.x *= child.uvTopRight.x;
            child.topRight.y *= child.uvTopRight.y;
        } else {
            child.topRight.x *= child.size.x;
            child.topRight.y *= child.size.y;
        }

        // Rotation is stored in degrees, so 90 becomes about 1.5708 radians. All eight points turn
        // about X, then Y, then Z, and changing that order changes the result for combined
        // rotations.
        float rotationX = (float)(child.rotation.x * Math.PI / 180.0);
        float rotationY = (float)(child.rotation.y * Math.PI / 180.0);
        float rotationZ = (float)(child.rotation.z * Math.PI / 180.0);

        child.bottomLeft.rotateX(rotationX);
        child.topLeft.rotateX(rotationX);
        child.bottomRight.rotateX(rotationX);
        child.uvBottomRight.rotateX(rotationX);
        child.scale.rotateX(rotationX);
        child.bottomRightUv.rotateX(rotationX);
        child.uvBottomLeft.rotateX(rotationX);
        child.topRight.rotateX(rotationX);

        child.bottomLeft.rotateY(rotationY);
        child.topLeft.rotateY(rotationY);
        child.bottomRight.rotateY(rotationY);
        child.uvBottomRight.rotateY(rotationY);
        child.scale.rotateY(rotationY);
        child.bottomRightUv.rotateY(rotationY);
        child.uvBottomLeft.rotateY(rotationY);
        child.topRight.rotateY(rotationY);

        child.bottomLeft.rotateZ(rotationZ);
        child.topLeft.rotateZ(rotationZ);
        child.bottomRight.rotateZ(rotationZ);
        child.uvBottomRight.rotateZ(rotationZ);
        child.scale.rotateZ(rotationZ);
        child.bottomRightUv.rotateZ(rotationZ);
        child.uvBottomLeft.rotateZ(rotationZ);
        child.topRight.rotateZ(rotationZ);

        // The anchor is added last, so scaling and rotation act around the origin rather than
        // around the anchor.
        child.bottomLeft.add(child.anchor);
        child.topLeft.add(child.anchor);
        child.bottomRight.add(child.anchor);
        child.uvBottomRight.add(child.anchor);
        child.scale.add(child.anchor);
        child.bottomRightUv.add(child.anchor);
        child.uvBottomLeft.add(child.anchor);
        child.topRight.add(child.anchor);
    }

    /**
     * The four corners go to the vertex slots named by the node's id, zOrder, vertexA and vertexD
     * fields, so those must be distinct valid indices in points().
     */
    public void addSprite(SpriteNode sprite) {
        updateTransform(sprite);
        this.points().set(sprite.id, sprite.bottomLeft);
        this.points().set(sprite.zOrder, sprite.topLeft);
        this.points().set(sprite.vertexA, sprite.bottomRight);
        this.points().set(sprite.vertexD, sprite.uvBottomRight);

        // With a VBO the upload waits for the next onDrawStart; otherwise invalidate() is called
        // right away.
        if (this.useVBO()) {
            this.verticesDirty = true;
        } else {
            invalidate();
        }
    }

    /**
     * Writes premultiplied color to the node's four vertices, and does nothing unless
     * colorsEnabled is true.
     */
    private void applyColor(SpriteNode child, float alpha) {
        if (this.colorsEnabled) {
            // child.alpha is on a 0 to 255 scale: alphaF 1, alpha 128 and factor 1 give about
            // 0.502, and red, green and blue are multiplied by that same value.
            float combinedAlpha = child.color.alphaF * child.alpha / 255.0F * alpha;
            float red = combinedAlpha * child.color.redF;
            float green = combinedAlpha * child.color.greenF;
            float blue = combinedAlpha * child.color.blueF;

            this.vertices().colors().set(child.id, red, green, blue, combinedAlpha);
            this.vertices().colors().set(child.zOrder, red, green, blue, combinedAlpha);
            this.vertices().colors().set(child.vertexA, red, green, blue, combinedAlpha);
            this.vertices().colors().set(child.vertexD, red, green, blue, combinedAlpha);
        }
    }

    /**
     * Uses the group's own AABB as scratch space. Before the inherited test runs, each child's box
     * from uvBottomLeft and bottomRightUv is set on the group, which leaves the group's box at the
     * last child tested. The first textured hit in list order wins, and the result is null when no
     * child is hit.
     */
    private SpriteNode findTouchedChild(float touchX, float touchY) {
        int index = 0;

        while (index < this.childCount) {
            SpriteNode child = this.children.get(index);
            this.setAABB(child.uvBottomLeft.x, child.uvBottomLeft.y, child.uvBottomLeft.z, child.bottomRightUv.x, child.bottomRightUv.y, child.bottomRightUv.z);

            if (super.calTouchCollision(touchX, touchY) && child.texture != null) {
                return child;
            }

            index++;
        }

        return null;
    }

    @Override
    public boolean calTouchCollision(float touchX, float touchY) {
        return this.superCollision ? super.calTouchCollision(touchX, touchY) : this.findTouchedChild(touchX, touchY) != null;
    }

    @Override
    public void onDrawStart() {
        // Each buffer is uploaded at most once per draw, however many changes set its flag.
        if (this.verticesDirty) {
            this.updatePointsVBO();
            this.verticesDirty = false;
        }

        if (this.uvsDirty) {
            this.updateUvsVBO();
            this.uvsDirty = false;
        }

        // Colors are rewritten for every node in the full list, not just the first childCount,
        // with a factor of 1 so that only the node's own alpha applies.
        if (this.colorsEnabled) {
            for (SpriteNode child : this.children) {
                this.applyColor(child, 1.0F);
            }
        }
    }
}
