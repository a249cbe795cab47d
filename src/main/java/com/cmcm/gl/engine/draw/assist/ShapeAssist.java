/*
 * Provides three solid-color rectangle paths. drawColorRect issues GL calls at once with the solid
 * color program, the shared quad mesh and static scratch color and matrix, so it needs a current
 * GL context. drawPaintRect and fillCanvas instead fill a pooled RenderItem with that program, a
 * color and a rect mapped through the current canvas matrix. They then record the item for the
 * shared ColorShapeOp to draw on replay.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.cmcm.gl.filter.ColorFilterWrapper;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.mesh.GridMesh;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.shader.ShaderPrograms;
import com.cmcm.gl.engine.util.MatrixHelper;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class ShapeAssist {
    /**
     * Opaque white as RGBA floats.
     */
    public static float[] DEFAULT_COLOR = {1f, 1f, 1f, 1f};
    private static ColorShapeOp shapeOp = new ColorShapeOp();

    /**
     * Static scratch objects reused by every drawColorRect call; each call overwrites them.
     */
    private static RgbaColor colorOp = new RgbaColor();
    private static float[] matrix = new float[16];

    public static void drawColorRect(int color, float left, float top, float right, float bottom) {
        ShaderProgram material = ShaderPrograms.solidColorProgram;
        GridMesh mesh = Meshes.quad;
        material.bind();
        // The buffers must exist before their ids are read below.
        mesh.ensureBuffers();
        // Culling is enabled here and not turned off afterward, so later draws inherit it.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        colorOp.setColor(color);
        material.uniformColor(colorOp.rgbaFloats);
        // Builds the rect transform directly in the scratch matrix; no canvas matrix is applied on
        // this path.
        MatrixHelper.setRectMatrix(matrix, left, top, right, bottom);
        MatrixHelper.uploadMvpMatrix(matrix, material);

        // ======== DRAW

        // vertices
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVertexBufferId());
        GLES20.glEnableVertexAttribArray(material.maPositionHandle);
        GLES20.glVertexAttribPointer(material.maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexBufferId());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);

        // Unbinding here leaves no element buffer or attribute array enabled for the next draw.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(material.maPositionHandle);
    }

    public static void drawPaintRect(GLES20RecordingCanvas canvas, float left, float top, float right, float bottom, Paint paint) {
        RenderItem item;
        if (paint != null) {
            // A paint with a shader records nothing, and no item is taken from the pool.
            if (paint.getShader() != null) {
                return;
            }
            item = RenderItem.obtain();
            ColorFilter colorFilter = paint.getColorFilter();
            if (colorFilter != null && colorFilter instanceof ColorFilterWrapper) {
                ColorFilterWrapper wrapper = (ColorFilterWrapper) colorFilter;
                int filterColor = wrapper.getColor();
                // the filter supplies RGB, the paint keeps its alpha
                int color = Color.argb(Color.alpha(paint.getColor()), Color.red(filterColor), Color.green(filterColor), Color.blue(filterColor));
                item.color.setColor(color);
            } else {
                item.color.setColor(paint.getColor());
            }
        } else {
            // Without a paint, the item keeps whatever color obtain leaves it with.
            item = RenderItem.obtain();
        }
        item.material = ShaderPrograms.solidColorProgram;
        MatrixHelper.setLayerRect(canvas.getCanvasMatrix().stack, canvas.getCanvasMatrix().topIndex, item, left, top, right, bottom);
        Recycler recycler = Recycler.obtain();
        recycler.element = item;
        recycler.renderer = shapeOp;
        canvas.addOp(recycler);
    }

    public static void fillCanvas(GLES20RecordingCanvas canvas, int color) {
        RenderItem item = RenderItem.obtain();
        item.material = ShaderPrograms.solidColorProgram;
        item.color.setColor(color);
        // The full canvas size is mapped through the current matrix, so a transformed canvas gets
        // a transformed fill.
        MatrixHelper.setLayerRect(canvas.getCanvasMatrix().stack, canvas.getCanvasMatrix().topIndex, item, 0, 0, canvas.getWidth(), canvas.getHeight());
        Recycler recycler = Recycler.obtain();
        recycler.element = item;
        recycler.renderer = shapeOp;
        canvas.addOp(recycler);
    }

}
