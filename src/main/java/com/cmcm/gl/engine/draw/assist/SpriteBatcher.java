/*
 * Draws textures in two ways. The immediate path (drawTexture, drawWithProgram, drawPiece with
 * drawBuffered) builds an MVP matrix, binds a shader and a quad's vertex, UV and index buffers and
 * issues the GL draw at once. The recorded path fills a pooled RenderItem with texture, optional
 * mask, alpha, tint and the canvas's current matrix, wraps it in a pooled Recycler with the shared
 * textureOp and appends it to a GLES20RecordingCanvas. Static scratch matrices are reused by every
 * call.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.filter.ColorFilterWrapper;
import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.matrix.GlMatrixUtils;
import com.cmcm.gl.engine.mesh.BufferMesh;
import com.cmcm.gl.engine.mesh.GridMesh;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.render2.Sprite;
import com.cmcm.gl.engine.scene.pool.ObjectPool;
import com.cmcm.gl.engine.shader.ShaderPrograms;
import com.cmcm.gl.engine.texcache.TextTexture;
import com.cmcm.gl.engine.texture2.BitmapTextures;
import com.cmcm.gl.engine.texture2.EngineObject;
import com.cmcm.gl.engine.texture2.TextureHandle;
import com.cmcm.gl.engine.util.MatrixHelper;
import com.cmcm.gl.engine.texture2.GLResource;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class SpriteBatcher {
    /**
     * Label under which drawBuffered reports each drawn texture to GLDebug.
     */
    public static String assistTag = "AssistBitmap";
    private static TextureDrawOp textureOp = new TextureDrawOp();

    private static float[] tempMatrix = new float[16];

    static ObjectPool subRectUvs = new ObjectPool(4);

    /**
     * Scratch MVP for the immediate draws; each call rebuilds it fully before uploading, so
     * nothing carries over between calls.
     */
    private static float[] mvpMatrix = new float[16];

    private static TextureHandle toTexture(Bitmap bitmap) {
        return BitmapTextures.toTexture(bitmap);
    }

    public static void drawTexture(int textureId, float w, float h, int x, int y) {
        drawWithProgram(ShaderPrograms.textureProgram, textureId, w, h, x, y);
    }

    /**
     * Draws the shared quad stretched to w by h and moved by (offx, offy) on top of
     * GlMatrixState.modelScratch; the program stays bound afterwards.
     */
    public static void drawWithProgram(ShaderProgram program, int textureId, float w, float h, int offx, int offy) {
        Matrix.setIdentityM(mvpMatrix, 0);
        // Identity times modelScratch leaves mvpMatrix equal to modelScratch, so the result
        // depends on what that shared matrix holds at call time.
        Matrix.multiplyMM(mvpMatrix, 0, GlMatrixState.modelScratch, 0, mvpMatrix, 0);

        program.bind();

        // Culling is turned on here and not turned off, so it stays on for later draws.
        GLES20.glEnable(GLES20.GL_CULL_FACE);

        // A w of 200 over a quad 2 units wide gives scaleX 100.
        float scaleX = w / Meshes.quad.getWidth();
        float scaleY = h / Meshes.quad.getHeight();

        GridMesh mesh = Meshes.quad;

        mesh.ensureBuffers();
        float tx = offx;
        // offy is negated so a larger offset moves the quad down, against the GL y axis, which
        // points up.
        float ty = -offy;
        Matrix.translateM(mvpMatrix, 0, tx, ty, 0);
        // translateM then scaleM scales vertices first and translates them after, so the offset is
        // not scaled: with scaleX 100 and tx 10, vertex x 1 lands at 110.
        Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1f);

        GLES20.glUniformMatrix4fv(program.muMVPMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        {
            // Three tightly packed floats per vertex; unbinding afterwards is allowed because
            // glVertexAttribPointer keeps the buffer bound at call time.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVertexBufferId());
            GLES20.glEnableVertexAttribArray(program.maPositionHandle);
            GLES20.glVertexAttribPointer(program.maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }

        {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getAttributeBufferId());
            GLES20.glVertexAttribPointer(program.maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(program.maTextureHandle);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }


        {
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexBufferId());
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(),
                    GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }

        GLES20.glDisableVertexAttribArray(program.maPositionHandle);
        GLES20.glDisableVertexAttribArray(program.maTextureHandle);
    }

    /**
     * Same buffer setup and draw as drawWithProgram, but the caller must already have bound
     * program and uploaded its MVP, as drawPiece does; width and height are only reported to
     * GLDebug.
     */
    private static void drawBuffered(ShaderProgram program, int textureId, BufferMesh mesh, final int width, final int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVertexBufferId());
        GLES20.glEnableVertexAttribArray(program.maPositionHandle);
        GLES20.glVertexAttribPointer(program.maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getAttributeBufferId());
        GLES20.glVertexAttribPointer(program.maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(program.maTextureHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexBufferId());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);
        GLDebug.recordTexture(assistTag, textureId, width, height);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(program.maPositionHandle);
        GLES20.glDisableVertexAttribArray(program.maTextureHandle);
    }

    public static void drawPiece(Sprite sprite, int textureId, final int w, final int h) {
        ShaderProgram program;
        // sprite.scale is used as the alpha: only exactly 1 keeps textureProgram; any other value,
        // such as 0.5, selects alphaProgram and uploads it as the alpha uniform.
        float alpha = sprite.scale;
        if (alpha != 1f) {
            program = ShaderPrograms.alphaProgram;
            program.bind();
            program.uniformAlpha(alpha);
        } else {
            program = ShaderPrograms.textureProgram;
            program.bind();
        }

        sprite.applyCullFace();
        float scaleX = w / Meshes.quad.getWidth();
        float scaleY = h / Meshes.quad.getHeight();

        System.arraycopy(sprite.worldMatrix, 0, mvpMatrix, 0, 16);

        GridMesh mesh = Meshes.flippedQuad;

        mesh.ensureBuffers();
        final float tx = 0;
        final float ty = -0;
        Matrix.translateM(mvpMatrix, 0, tx, ty, 0);
        Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1f);

        GLES20.glUniformMatrix4fv(program.muMVPMatrixHandle, 1, false, mvpMatrix, 0);
        drawBuffered(program, textureId, mesh, w, h);
    }

    /**
     * left, top, right and bottom pick the source rectangle in bitmap pixels; x, y, width and
     * height place it in canvas coordinates.
     */
    public static void drawBitmapRect(GLES20RecordingCanvas glCanvas, Bitmap texture, float left, float top, float right, float bottom, float x, float y, float width, float height, Paint paint) {
        buildRectOp(
                glCanvas,
                toTexture(texture),
                null,
                left,
                top,
                right,
                bottom,
                x,
                y,
                width,
                height,
                paint);
    }

    public static void drawBitmapMaskedRect(GLES20RecordingCanvas glCanvas, Bitmap texture, Bitmap mask, float left, float top, float right, float bottom, float x, float y, float width, float height, Paint paint) {
        buildRectOp(
                glCanvas,
                toTexture(texture),
                toTexture(mask),
                left,
                top,
                right,
                bottom,
                x,
                y,
                width,
                height,
                paint);
    }

    /**
     * Records the whole bitmap from the origin, through the canvas matrix and the given android
     * matrix; paint is not read.
     */
    public static void drawBitmapWithMatrix(GLES20RecordingCanvas glCanvas, Bitmap bitmap, android.graphics.Matrix matrix, Paint paint) {
        TextureHandle texture = toTexture(bitmap);
        RenderItem colorItem = RenderItem.obtain();
        colorItem.secondaryPaint = texture;
        GlMatrixUtils.toGlMatrix(matrix, tempMatrix);
        MatrixHelper.setLayerRect(glCanvas.getCanvasMatrix().stack, glCanvas.getCanvasMatrix().topIndex, colorItem, 0, 0, texture.getWidth(), texture.getHeight());
        // localMatrix becomes tempMatrix times localMatrix, so a vertex goes through the matrix
        // built by setLayerRect first and the bitmap's matrix last.
        Matrix.multiplyMM(colorItem.localMatrix, 0, tempMatrix, 0, colorItem.localMatrix, 0);

        Recycler recycler = Recycler.obtain();
        recycler.element = colorItem;
        recycler.renderer = textureOp;
        glCanvas.addOp(recycler);
    }

    public static void drawTextureRect(GLES20RecordingCanvas glCanvas, EngineObject texture, float left, float top, float right, float bottom, float x, float y, float width, float height, Paint paint) {
        buildRectOp(
                glCanvas,
                texture,
                null,
                left,
                top,
                right,
                bottom,
                x,
                y,
                width,
                height,
                paint);
    }

    /**
     * Uses the canvas's current matrix and the mesh's pivot; no paint alpha or tint is set.
     */
    public static void drawTextureMesh(GLES20RecordingCanvas glCanvas, EngineObject texture, BufferMesh mesh) {
        RenderItem colorItem = buildMeshOp(glCanvas, texture, mesh);
        Recycler recycler = Recycler.obtain();
        recycler.element = colorItem;
        recycler.renderer = textureOp;
        glCanvas.addOp(recycler);
    }

    public static void drawTextureMeshTinted(GLES20RecordingCanvas glCanvas, EngineObject texture, BufferMesh mesh, int filteredMeshColor) {
        RenderItem colorItem = buildMeshOp(glCanvas, texture, mesh);
        colorItem.color.setColor(filteredMeshColor);
        colorItem.vertexColors = true;
        Recycler recycler = Recycler.obtain();
        recycler.element = colorItem;
        recycler.renderer = textureOp;
        glCanvas.addOp(recycler);
    }

    public static void drawTextureMaskedRect(GLES20RecordingCanvas glCanvas, EngineObject texture, EngineObject mask, float left, float top, float right, float bottom, float x, float y, float width, float height, Paint paint) {
        buildRectOp(
                glCanvas,
                texture,
                mask,
                left,
                top,
                right,
                bottom,
                x,
                y,
                width,
                height,
                paint);
    }

    /**
     * Builds but does not record the item; both callers add it themselves. The matrix stack is one
     * flat array, topIndex is the offset of its current 16 floats, and they are copied, not
     * shared.
     */
    private static RenderItem buildMeshOp(GLES20RecordingCanvas glCanvas, EngineObject texParam, BufferMesh mesh) {
        RenderItem colorItem = RenderItem.obtain();
        colorItem.secondaryPaint = texParam;
        colorItem.mesh = mesh;
        colorItem.pivotX = mesh.getPivot()[0];
        colorItem.pivotY = mesh.getPivot()[1];
        System.arraycopy(glCanvas.getCanvasMatrix().stack, glCanvas.getCanvasMatrix().topIndex, colorItem.localMatrix, 0, 16);
        return colorItem;
    }

    /**
     * Records exactly the same op as drawTextureRect.
     */
    public static void drawTextureRectDirect(GLES20RecordingCanvas glCanvas, EngineObject texture, float left, float top, float right, float bottom, float x, float y, float width, float height, Paint paint) {
        buildRectOp(
                glCanvas,
                texture,
                null,
                left,
                top,
                right,
                bottom,
                x,
                y,
                width,
                height,
                paint);
    }

    /**
     * Fills the item and adds it to the canvas itself, so the returned item is already recorded;
     * the rect callers shown ignore it.
     */
    private static RenderItem buildRectOp(GLES20RecordingCanvas glCanvas, EngineObject texture, EngineObject mask, float left, float top, float right, float bottom, float x, float y, float width, float height, Paint paint) {
        RenderItem colorItem = RenderItem.obtain();
        colorItem.maskTexture = mask;
        // A ColorFilterWrapper sets a tint and the paint's alpha and marks the item dirty;
        // otherwise a TextTexture gets alpha 1 and other textures the paint's alpha, e.g. 128 /
        // 255 ≈ 0.502; no paint means alpha 1.
        if (paint != null) {
            ColorFilter cf = paint.getColorFilter();
            if (cf != null && (cf instanceof ColorFilterWrapper)) {
                int filteredMeshColor = ((ColorFilterWrapper) cf).getColor();
                colorItem.color.setColor(filteredMeshColor);
                colorItem.paintAlpha = paint.getAlpha() / 255f;
                colorItem.dirty = true;
            } else {
                if (texture instanceof TextTexture) {
                    colorItem.paintAlpha = 1.0f;
                } else {
                    colorItem.paintAlpha = paint.getAlpha() / 255f;
                }
            }
        } else {
            colorItem.paintAlpha = 1.0f;
        }
        colorItem.secondaryPaint = texture;
        // UVs are set only when the source rect is not the full texture, as (u, v) pairs
        // right-bottom, left-bottom, right-top, left-top: a 200 by 100 texture with left 50, top
        // 0, right 150, bottom 100 gives (0.75, 1), (0.25, 1), (0.75, 0), (0.25, 0).
        if (left != 0 || top != 0 || right != texture.getWidth() || bottom != texture.getHeight()) {
            float twidth = texture.getWidth();
            float theight = texture.getHeight();
            colorItem.hasSubRect = true;
            colorItem.corners[0] = right / twidth;
            colorItem.corners[1] = bottom / theight;
            colorItem.corners[2] = left / twidth;
            colorItem.corners[3] = bottom / theight;
            colorItem.corners[4] = right / twidth;
            colorItem.corners[5] = top / theight;
            colorItem.corners[6] = left / twidth;
            colorItem.corners[7] = top / theight;
        }
        // Maps the destination from (x, y) to (x + width, y + height) through the canvas's current
        // matrix into the item.
        MatrixHelper.setLayerRect(glCanvas.getCanvasMatrix().stack, glCanvas.getCanvasMatrix().topIndex, colorItem, x, y, x + width, y + height);
        // Only GLResource textures are switched to flippedQuad; others keep the mesh the obtained
        // item already has.
        if (texture instanceof GLResource) {
            colorItem.mesh = Meshes.flippedQuad;
        }
        Recycler recycler = Recycler.obtain();
        recycler.element = colorItem;
        recycler.renderer = textureOp;
        glCanvas.addOp(recycler);
        return colorItem;
    }

}
