/*
 * Builds gradient fills as coloured triangle lists and records them as deferred ops. drawPolyline
 * sets up a TriangleBatch from the current canvas matrix and the box size. buildStrip then turns
 * each pair of neighbouring colour stops in the MeshData into one quad of two triangles, running
 * across the width when the batch is active and down the height otherwise. The shared
 * GradientRenderer draws the batch later and reads depth as a corner radius.
 */
package com.cmcm.gl.engine.draw.assist;

import android.opengl.Matrix;

import com.cmcm.gl.engine.drawable.item.TriangleBatch;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.texcache.MeshData;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class GradientLineBuilder {

    private static GradientRenderer renderer = new GradientRenderer();

    /**
     * Scratch corner vertices reused for every quad of every call. posZ, texU and texV are never
     * assigned here, so whatever they hold is written into each vertex.
     */
    private static GradientVertex startTop = new GradientVertex();
    private static GradientVertex endTop = new GradientVertex();
    private static GradientVertex startBottom = new GradientVertex();
    private static GradientVertex endBottom = new GradientVertex();

    private static void buildStrip(TriangleBatch renderItem, MeshData meshData, float width, float height) {

        int typeSize = 4;//RGBA
        // MeshData holds one stop per vertex: texCoords scales it along the length, and vertices
        // gives its colour as 4 floats in alpha, red, green, blue order. So n stops give n - 1
        // quads.
        int quadCount = meshData.vertexCount - 1;
        int idx = 0;
        // Horizontal case: each quad spans the full height, and in x from stop i to stop i+1, with
        // the left edge in stop i's colour and the right edge in stop i+1's. Example: stops at 0,
        // 0.5 and 1 with width 200 give quads over x 0 to 100 and 100 to 200.
        if (renderItem.active) {
            for (int i = 0; i < quadCount; i++) {
                float startX = meshData.texCoords[i] * width;
                float endX = meshData.texCoords[i + 1] * width;
                float startY = 0;
                float endY = -height;
                int base = typeSize * i;

                startTop.posX = startX;
                startTop.posY = startY;
                endTop.posX = endX;
                endTop.posY = startY;
                startBottom.posX = startX;
                startBottom.posY = endY;
                endBottom.posX = endX;
                endBottom.posY = endY;

                startTop.color.alphaF = startBottom.color.alphaF = meshData.vertices[base];
                startTop.color.redF = startBottom.color.redF = meshData.vertices[base + 1];
                startTop.color.greenF = startBottom.color.greenF = meshData.vertices[base + 2];
                startTop.color.blueF = startBottom.color.blueF = meshData.vertices[base + 3];
                endBottom.color.alphaF = endTop.color.alphaF = meshData.vertices[base + 4];
                endBottom.color.redF = endTop.color.redF = meshData.vertices[base + 5];
                endBottom.color.greenF = endTop.color.greenF = meshData.vertices[base + 6];
                endBottom.color.blueF = endTop.color.blueF = meshData.vertices[base + 7];

                // The two triangles share the diagonal from start-bottom to end-top and together
                // cover the quad.
                writeVertex(startBottom, idx++, renderItem.vertices);
                writeVertex(endTop, idx++, renderItem.vertices);
                writeVertex(startTop, idx++, renderItem.vertices);
                writeVertex(startBottom, idx++, renderItem.vertices);
                writeVertex(endBottom, idx++, renderItem.vertices);
                writeVertex(endTop, idx++, renderItem.vertices);
            }
        } else {
            // Vertical case: each quad spans the full width and runs from -t[i]*height to
            // -t[i+1]*height in y, so the colours split top and bottom instead of left and right.
            for (int i = 0; i < quadCount; i++) {
                float startX = 0;
                float endX = width;
                float startY = -meshData.texCoords[i] * height;
                float endY = -meshData.texCoords[i + 1] * height;
                int base = typeSize * i;

                startTop.posX = startX;
                startTop.posY = startY;
                endTop.posX = endX;
                endTop.posY = startY;
                startBottom.posX = startX;
                startBottom.posY = endY;
                endBottom.posX = endX;
                endBottom.posY = endY;

                startTop.color.alphaF = endTop.color.alphaF = meshData.vertices[base];
                startTop.color.redF = endTop.color.redF = meshData.vertices[base + 1];
                startTop.color.greenF = endTop.color.greenF = meshData.vertices[base + 2];
                startTop.color.blueF = endTop.color.blueF = meshData.vertices[base + 3];
                endBottom.color.alphaF = startBottom.color.alphaF = meshData.vertices[base + 4];
                endBottom.color.redF = startBottom.color.redF = meshData.vertices[base + 5];
                endBottom.color.greenF = startBottom.color.greenF = meshData.vertices[base + 6];
                endBottom.color.blueF = startBottom.color.blueF = meshData.vertices[base + 7];

                writeVertex(startBottom, idx++, renderItem.vertices);
                writeVertex(endTop, idx++, renderItem.vertices);
                writeVertex(startTop, idx++, renderItem.vertices);
                writeVertex(startBottom, idx++, renderItem.vertices);
                writeVertex(endBottom, idx++, renderItem.vertices);
                writeVertex(endTop, idx++, renderItem.vertices);
            }
        }
        renderItem.flushVertices();
        // Six vertices per quad, so the three-stop example above gives 12.
        renderItem.vertexCount = quadCount * 2 * 3;
    }

    /**
     * Each vertex takes 9 floats: position x, y, z, then texture u, v, then colour r, g, b, a. The
     * colour goes out in RGBA order although MeshData stores it as ARGB. idx counts vertices, so
     * the float offset is idx * 9.
     */
    private static void writeVertex(GradientVertex v, int idx, float[] buffer) {

        int maxFloat = 9;

        buffer[idx * maxFloat] = v.posX;
        buffer[idx * maxFloat + 1] = v.posY;
        buffer[idx * maxFloat + 2] = v.posZ;
        buffer[idx * maxFloat + 3] = v.texU;
        buffer[idx * maxFloat + 4] = v.texV;
        buffer[idx * maxFloat + 5] = v.color.redF;
        buffer[idx * maxFloat + 6] = v.color.greenF;
        buffer[idx * maxFloat + 7] = v.color.blueF;
        buffer[idx * maxFloat + 8] = v.color.alphaF;
    }

    public static void drawPolyline(GLES20RecordingCanvas gl, MeshData meshData, float startX, float startY, float endX, float endY) {

        TriangleBatch batch = TriangleBatch.obtain(meshData.vertexCount - 1);
        batch.paintAlpha = 1.0f;
        System.arraycopy(gl.getCanvasMatrix().stack, gl.getCanvasMatrix().topIndex, batch.localMatrix, 0, 16);
        float lineWidth = endX - startX;
        float lineHeight = endY - startY;
        // y is negated because the strip grows downward as negative y values.
        Matrix.translateM(batch.localMatrix, 0, startX, -startY, 0);
        Recycler recycler = Recycler.obtain();
        recycler.element = batch;
        recycler.renderer = renderer;

        batch.mesh = Meshes.grid3x3;
        batch.width = lineWidth;
        batch.height = lineHeight;
        batch.depth = meshData.scale;

        // State 0 selects the vertical gradient, and any other value the horizontal one.
        if (meshData.state == 0) {
            batch.active = false;
        } else {
            batch.active = true;
        }
        buildStrip(batch, meshData, lineWidth, lineHeight);
        gl.addOp(recycler);
    }
}
