package com.cmcm.gl.engine.c3dengine.display;

import com.cmcm.gl.engine.geometry.buffer.UvBuffer;
import com.cmcm.gl.engine.geometry.buffer.VertexBuffer;
import com.cmcm.gl.engine.scene.RgbaColor;

/**
 * A textured rectangle in the x-y plane, centred on its position and split into segW x segH cells. Vertex i*(segW+1)+k
 * lies in row i from the bottom and column k from the right, so the first four of a one-cell sprite are right-bottom,
 * left-bottom, right-top, left-top; the texture is upright on it (v 0 at the top).
 */
public class TexturedSprite extends DisplayContainer {
    private final int segW;
    private final int segH;

    public TexturedSprite(float width, float height) {
        this(width, height, 1, 1);
    }

    public TexturedSprite(float width, float height, int segW, int segH) {
        this(width, height, segW, segH, new RgbaColor(255, 255, 255, 255), false, true, false, false);
    }

    /** listenTouch, autoRendered and checkTransparent are taken for the callers' sake; hit tests and drawing need no more. */
    public TexturedSprite(float width, float height, int segW, int segH, RgbaColor color, boolean listenTouch,
                          boolean autoRendered, boolean useVertexColor, boolean checkTransparent) {
        super((segW + 1) * (segH + 1), segW * segH * 2, true, false, true, useVertexColor);
        this.segW = segW;
        this.segH = segH;
        setDefaultColor(color);
        for (int i = 0; i <= segH; i++) {
            for (int k = 0; k <= segW; k++) {
                vertices().addVertex(0, 0, 0, 1f - (float) k / segW, 1f - (float) i / segH, 0, 0, 1, 1, 1, 1, 1);
            }
        }
        int n = segW + 1;
        for (int i = 1; i <= segH; i++) {
            for (int k = 1; k <= segW; k++) {
                int d = i * n + k;
                int a = d - n;
                int b = a - 1;
                int c = d - 1;
                faces().addFace((short) b, (short) d, (short) a);
                faces().addFace((short) b, (short) c, (short) d);
            }
        }
        width(width);
        height(height);
    }

    /** Sets the width: the columns of points are spread over it again, centred on x 0. */
    @Override
    public void width(float width) {
        super.width(width);
        VertexBuffer points = points();
        for (int i = 0; i < points.count(); i++) {
            points.setX(i, width / 2 - (i % (segW + 1)) * width / segW);
        }
        updatePointsVBO();
    }

    /** Sets the height: the rows of points are spread over it again, centred on y 0. */
    @Override
    public void height(float height) {
        super.height(height);
        VertexBuffer points = points();
        for (int i = 0; i < points.count(); i++) {
            points.setY(i, (i / (segW + 1)) * height / segH - height / 2);
        }
        updatePointsVBO();
    }

    /** Sets width and height, centring the rectangle again; false when the size is the same. */
    public boolean resize(float width, float height) {
        if (width == width() && height == height()) {
            return false;
        }
        width(width);
        height(height);
        return true;
    }

    /** Moves every point, so the sprite's position no longer is the rectangle's centre. */
    public void moveAllPoints(float dx, float dy, float dz) {
        VertexBuffer points = points();
        for (int i = 0; i < points.count(); i++) {
            points.set(i, points.getX(i) + dx, points.getY(i) + dy, points.getZ(i) + dz);
        }
        updatePointsVBO();
    }

    /** Turns the texture upside down on the sprite (for textures drawn bottom-up, such as frame buffers). */
    public void flipVerticalUV() {
        UvBuffer uvs = uvs();
        for (int i = 0; i < points().count(); i++) {
            uvs.set(i, 1f - uvs.get(i));
        }
        updateUvsVBO();
    }
}
