/*
 * Keeps a fixed number of Sprite particles in one mesh, one quad per particle, and rewrites only
 * the parts that changed. The constructor lays out the vertex grid, ties each quad to one Sprite
 * through four corner indices and sets initial texture coordinates. On each draw, updateParticles
 * checks every particle's colour, size, matrix and animation flags, writes the matching buffer
 * slots, then uploads dirty buffers to VBOs before the container draws.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.cmcm.gl.engine.c3dengine.util2.EngineUtils;
import com.cmcm.gl.engine.geometry.buffer.ColorBuffer;
import com.cmcm.gl.engine.texture2.BitmapSource2;
import com.cmcm.gl.engine.texture2.BitmapTexture;

import java.util.ArrayList;

public class ParticleSystem extends com.cmcm.gl.engine.c3dengine.display.DisplayContainer {
    /**
     * Also fixes the grid size: buildGrid uses count * 2 - 1 cells in a single row.
     */
    protected int count;

    private ArrayList<Sprite> particles;

    public ParticleSystem(int num) {
        this(num, true);
    }

    public ParticleSystem(int num, boolean doubleFaced) {
        super((num * 2 - 1) * 4 * 1, (num * 2 - 1) * 2 * 1, true, true, doubleFaced, true);
        this.count = num;
        this.particles = new ArrayList<Sprite>();
        // Width and height 0 make both spacings 0, so every vertex starts at x = 1, y = 0 until
        // updatePoints writes real corners.
        buildGrid(0, 0, count * 2 - 1, 1);
    }

    private Bitmap createCircleBitmap() {
        // A 32x32 white filled circle of radius 16, centred and anti-aliased; reset uses it as the
        // fallback texture.
        Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(16, 16, 16, paint);
        return bmp;
    }

    private void buildGrid(float width, float height, int segW, int segH) {
        float widthSpacing = width / segW;
        float heightSpacing = height / segH;
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        for (int i = 0; i <= segH; i++) {
            for (int k = 0; k <= segW; k++) {
                vertices().addVertex(1f - (k * widthSpacing - halfWidth),
                        (i * heightSpacing - halfHeight), 0, 0, 0, 0, 0, -1, 0, 0, 0, 0);
            }
        }
        // Vertices per row; with count = 3, n = 6, so 0..5 form the bottom row and 6..11 the top.
        int n = segW + 1;
        // Only every other cell becomes a quad, one per particle.
        for (int i = 1; i <= segH; i++) {
            for (int k = 1; k <= segW; k++) {
                // Cell k = 2i + 1 is particle i's quad, and the skipped even cells keep
                // neighbouring particles from sharing vertices; for k = 3, n = 6: d = 9, a = 3, b
                // = 2, c = 8.
                if (k % 2 != 0) {
                    int d = (i) * n + k;
                    int a = d - n;
                    int b = a - 1;
                    int c = d - 1;
                    EngineUtils.addQuad(this, b, a, d, c);
                }
            }
        }
        int fullCount = count * 2;
        for (int i = 0; i < count; i++) {
            // createParticle is overridable yet runs here inside the constructor, before any
            // subclass constructor or field initializer.
            Sprite particle = createParticle();
            particle.index = i;
            // These must match the quads above: with count 3, particle 1 gets 2, 3, 8 and 9, the
            // same vertices as the k = 3 quad.
            particle.bottomRightIndex = i * 2;
            particle.bottomLeftIndex = particle.bottomRightIndex + 1;
            particle.topRightIndex = particle.bottomRightIndex + fullCount;
            particle.topLeftIndex = particle.bottomLeftIndex + fullCount;
            particles.add(particle);
            updateTexCoords(particle);
        }
    }

    private void updateTexCoords(Sprite particle) {
        float u1, u2, u3, u4;
        // Flipping X swaps u between the two bottom corners and between the two top corners;
        // flipping Y swaps v between the bottom and top rows.
        if (particle.isFlippedX()) {
            u1 = particle.pivot.x;
            u2 = particle.size.x;
            u3 = particle.uvOffset.x;
            u4 = particle.uvScale.x;
        } else {
            u1 = particle.size.x;
            u2 = particle.pivot.x;
            u3 = particle.uvScale.x;
            u4 = particle.uvOffset.x;
        }
        float v1, v2, v3, v4;
        if (particle.isFlippedY()) {
            v1 = particle.uvScale.y;
            v2 = particle.uvOffset.y;
            v3 = particle.size.y;
            v4 = particle.pivot.y;
        } else {
            v1 = particle.size.y;
            v2 = particle.pivot.y;
            v3 = particle.uvScale.y;
            v4 = particle.uvOffset.y;
        }
        vertices().uvs().set(particle.bottomRightIndex, u1, v1);
        vertices().uvs().set(particle.bottomLeftIndex, u2, v2);
        vertices().uvs().set(particle.topRightIndex, u3, v3);
        vertices().uvs().set(particle.topLeftIndex, u4, v4);
        particle.clearSizeDirty();
    }

    private void updateColors(Sprite particle) {
        // Without a colour buffer nothing is written and the colour flag stays set, so this check
        // repeats on every update.
        if (vertices().hasColors()) {
            // Colours are premultiplied: alphaF 1, particle alpha 128 and red 255 give alpha and
            // red both about 0.502.
            float alpha = particle.color.alphaF * particle.alpha / 255f;
            float red = alpha * particle.color.red / 255f;
            float green = alpha * particle.color.green / 255f;
            float blue = alpha * particle.color.blue / 255f;
            vertices().colors()
                    .set((particle.bottomRightIndex), red, green, blue, alpha);
            vertices().colors()
                    .set((particle.bottomLeftIndex), red, green, blue, alpha);
            vertices().colors()
                    .set((particle.topRightIndex), red, green, blue, alpha);
            vertices().colors()
                    .set((particle.topLeftIndex), red, green, blue, alpha);
            particle.clearColorDirty();
        }
    }

    @Override
    public void draw() {
        // A face limit of zero or below skips both the particle update and the draw.
        if (getFaceBufferLimit() > 0){
            updateParticles();
            super.draw();
        }
    }

    protected void updateNormals(Sprite particle) {
        // Writes no normals; clearing the flag stops updateParticles from calling this again until
        // the flag is set.
        particle.clearAnimDirty();
    }

    public void reset() {
        // An existing texture is kept; the circle is built inside the getBitmap callback, not
        // here.
        if (texture() == null) {
            texture(new BitmapTexture(new BitmapSource2() {
                @Override
                public Bitmap getBitmap() {
                    return createCircleBitmap();
                }
            }));
        }
    }

    protected void updatePoints(Sprite particle) {
        if (particle.isVisible()) {
            // The Sprite computes its corners in this order: corner positions, scale, rotation,
            // then its position.
            particle.updateCornerPositions();
            particle.applyScale();
            particle.rotateCorners();
            particle.copyPositionToCorners();
        } else {
            // Invisible particles collapse to a zero-area quad at the origin.
            particle.bottomRight.x = 0;
            particle.bottomLeft.x = 0;
            particle.topRight.x = 0;
            particle.topLeft.x = 0;
            particle.bottomRight.y = 0;
            particle.bottomLeft.y = 0;
            particle.topRight.y = 0;
            particle.topLeft.y = 0;
            particle.bottomRight.z = 0;
            particle.bottomLeft.z = 0;
            particle.topRight.z = 0;
            particle.topLeft.z = 0;
        }

        points().set(particle.bottomRightIndex, particle.bottomRight);
        points().set(particle.bottomLeftIndex, particle.bottomLeft);
        points().set(particle.topRightIndex, particle.topRight);
        points().set(particle.topLeftIndex, particle.topLeft);
        particle.clearMatrixDirty();
    }

    public int getCount() {
        return count;
    }

    private String name = "Particle";

    public Sprite getParticle(int num) {
        // Valid for 0 to count - 1; other values make the list throw IndexOutOfBoundsException.
        return particles.get(num);
    }

    /**
     * Called at the end of every updateParticles, after the VBO uploads; empty here.
     */
    public void onUpdate() {
    }

    public Sprite createParticle() {
        return new Sprite();
    }

    protected void updateParticles() {
        for (int i = 0; i < count; i++) {
            Sprite particle = particles.get(i);
            // Each handler clears its own flag, except updateColors without a colour buffer, so
            // unchanged particles cost only these checks.
            if (particle.isColorDirty()) {
                updateColors(particle);
            }
            if (particle.isSizeDirty()) {
                updateTexCoords(particle);
            }
            if (particle.isMatrixDirty()) {
                updatePoints(particle);
            }
            if (particle.isAnimDirty()) {
                updateNormals(particle);
            }
            if (particle.getController() != null) {
                // Runs after this particle's dirty checks, so changes it makes are written on a
                // later update.
                particle.getController().update();
            }
        }

        // Uploads happen only for buffers some particle touched, and only in VBO mode.
        if (vertices().points().isDirty() && useVBO()) {
            updatePointsVBO();
        }
        if (vertices().normals().isDirty() && useVBO()) {
            updateNormalVBO();
        }
        if (vertices().uvs().isDirty() && useVBO()) {
            updateUvsVBO();
        }
        // The colour buffer can be null, so it is checked before its dirty flag.
        ColorBuffer buf = vertices().colors();
        if (buf != null && buf.isDirty() && useVBO()) {
            updateColorVBO();
        }

        onUpdate();
    }

}
