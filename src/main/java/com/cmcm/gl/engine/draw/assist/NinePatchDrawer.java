/*
 * Records nine-patch and general stretch-grid draws onto a GLES20RecordingCanvas. drawNinePatch
 * decodes the chunk into stop arrays and passes them to drawMeshPatch. drawMeshPatch fills a
 * pooled QuadBatch with tint, alpha and the canvas matrix moved to the destination corner. It then
 * calls buildMesh to write the grid of textured quads and queues a Recycler that pairs the batch
 * with the shared PatchDrawOp. The static scratch vertices and stop lists are reused on every
 * call, so calls must run one at a time.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;

import com.cmcm.gl.filter.ColorFilterWrapper;
import com.cmcm.gl.engine.drawable.assist.ninepatch.NinePatchChunk;
import com.cmcm.gl.engine.drawable.item.QuadBatch;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.texcache.ShapeTexture;
import com.cmcm.gl.engine.texture2.BitmapTextures;
import com.cmcm.gl.engine.texture2.EngineObject;
import com.cmcm.gl.view.GLES20RecordingCanvas;

import java.util.ArrayList;

public class NinePatchDrawer {
	/**
	 * A single renderer instance serves every recorded patch op; the state for each draw lives in
	 * its QuadBatch.
	 */
	private static PatchDrawOp drawOp = new PatchDrawOp();
	/**
	 * Scratch corners of the current cell, overwritten for each cell: A top-left, B top-right, C
	 * bottom-left, D bottom-right.
	 */
	private static Vertex vertexA = new Vertex();
	private static Vertex vertexB = new Vertex();
	private static Vertex vertexC = new Vertex();
	private static Vertex vertexD = new Vertex();

	/**
	 * Stop lists padded with 0 and the texture size; each buildMesh call rebuilds them.
	 */
	private static ArrayList<Integer> xStops = new ArrayList<Integer>();
	private static ArrayList<Integer> yStops = new ArrayList<Integer>();

	/**
	 * Packs one vertex as five floats (x, y, z, u, v), so vertex n starts at float 5n; PatchDrawOp
	 * reads them with a matching 20-byte stride.
	 */
	private static void writeVertex(Vertex vertex, int index, float[] vertices) {
		vertices[5 * index + 0] = vertex.posX;
		vertices[5 * index + 1] = vertex.posY;
		vertices[5 * index + 2] = vertex.posZ;
		vertices[5 * index + 3] = vertex.texU;
		vertices[5 * index + 4] = vertex.texV;
	}

	/**
	 * Builds a cols x rows grid of quads from stretch stops given in texture pixels. xs and ys
	 * hold start/end pairs of stretchable ranges, and the segments between pairs keep their size.
	 * Example: w 10, xs {3,7}, destW 20 gives xStops {0,3,7,10}, a fixed first column, scaleWidth
	 * 4, remainX 10 and xRate 3.5, so the columns are 3, 14 and 3 wide.
	 */
	private static void buildMesh(QuadBatch quad, int[] xs, int[] ys, int w, int h, float destW, float destH) {
		xStops.clear();
		yStops.clear();

		// True when the first segment is a stretch range; from there the columns alternate between
		// stretched and fixed.
		boolean assist_x = true;
		boolean assist_y = true;
		// xs check
		if(xs[0] != 0) {
			assist_x = false;
			xStops.add(0);
		}
		for(int i = 0; i < xs.length; i++) {
			xStops.add(xs[i]);
		}
		if(xs[xs.length - 1] != w) {
			xStops.add(w);
		}

		// ys check
		if(ys[0] != 0) {
			assist_y = false;
			yStops.add(0);
		}
		for(int i = 0; i < ys.length; i++) {
			yStops.add(ys[i]);
		}
		if(ys[ys.length - 1] != h) {
			yStops.add(h);
		}

		int cols = xStops.size() - 1;
		int rows = yStops.size() - 1;

		float xScale = 1.0f;
		float yScale = 1.0f;

		float remainX = destW - w;
		float remainY = destH - h;

		// check scale rate
		if(remainX < 0) {
			xScale = destW / w;
			remainX = 0;
		}
		if(remainY < 0) {
			yScale = destH / h;
			remainY = 0;
		}

		boolean draw_x_internal = assist_x;
		boolean draw_y_internal = assist_y;

		float scaleWidth = 0;
		// Sums the width of each xs pair; a trailing odd stop is not counted.
		for(int i = 0; i < xs.length / 2; i++) {
			scaleWidth += xs[i * 2 + 1] - xs[i * 2];
		}
		float scaleHeight = 0;
		for(int i = 0; i < ys.length / 2; i++) {
			scaleHeight += ys[i * 2 + 1] - ys[i * 2];
		}

		// Growth factor applied only to stretch ranges, so they take up all the extra space, e.g.
		// (4 + 10) / 4 = 3.5.
		float xRate = (scaleWidth + remainX) / scaleWidth;
		float yRate = (scaleHeight + remainY) / scaleHeight;

		float pY0 = 0, pX0 = 0;
		float pY1 = 0, pX1 = 0;

		// Bottom edge of the first row: the scaled stretch height if row 0 stretches, otherwise
		// the fixed height ys[0].
		pY1 = draw_y_internal ? (ys[1] - ys[0]) * yRate * yScale : ys[0] * yScale;
		pY0 = 0;
		int index = 0;
		for(int y = 0; y < rows; y++) {
			draw_x_internal = assist_x;
			pX1 = draw_x_internal ? (xs[1] - xs[0]) * xRate * xScale : xs[0] * xScale;
			pX0 = 0;

			int tY0 = 0;
			int tY1 = 0;

			// A one-pixel segment maps its whole height to a single texel edge. It uses the
			// starting stop in the first half of the list and the ending stop otherwise.
			if(yStops.get(y + 1) - yStops.get(y) == 1) {
				if(y < yStops.size() / 2) {
					tY1 = tY0 = yStops.get(y);
				} else {
					tY1 = tY0 = yStops.get(y + 1);
				}
			} else {
				tY0 = yStops.get(y);
				tY1 = yStops.get(y + 1);
			}

			for(int x = 0; x < cols; x++) {
				int tX0 = 0;
				int tX1 = 0;

				if(xStops.get(x + 1) - xStops.get(x) == 1) {
					if(x < xStops.size() / 2) {
						tX0 = tX1 = xStops.get(x);
					} else {
						tX0 = tX1 = xStops.get(x + 1);
					}
				} else {
					tX0 = xStops.get(x);
					tX1 = xStops.get(x + 1);
				}

				vertexA.texU = tX0 / (float)w;
				vertexA.texV = tY0 / (float)h;

				vertexA.posX = pX0;
				// Y is negated so rows grow along negative y, which matches the -top translation
				// in drawMeshPatch.
				vertexA.posY = -pY0;

				vertexB.texU = tX1 / (float)w;
				vertexB.texV = vertexA.texV;

				vertexB.posX = pX1;
				vertexB.posY = -pY0;

				vertexC.texU = vertexA.texU;
				vertexC.texV = tY1 / (float)h;

				vertexC.posX = pX0;
				vertexC.posY = -pY1;

				vertexD.texU = vertexB.texU;
				vertexD.texV = vertexC.texV;

				vertexD.posX = pX1;
				vertexD.posY = -pY1;

				// draw_x_internal describes the current column, so the next column is the opposite
				// kind, and only stretched columns get xRate.
				if(x != cols - 1) {
					pX0 = pX1;
					if(draw_x_internal) {
						pX1 += (xStops.get(x + 2) - xStops.get(x + 1)) * xScale;
						draw_x_internal = false;
					} else {
						pX1 += (xStops.get(x + 2) - xStops.get(x + 1)) * xRate * xScale;
						draw_x_internal = true;
					}
				}
				// Two triangles per cell, C-B-A and C-D-B, for six vertices.
				writeVertex(vertexC, index++, quad.vertices);
				writeVertex(vertexB, index++, quad.vertices);
				writeVertex(vertexA, index++, quad.vertices);
				writeVertex(vertexC, index++, quad.vertices);
				writeVertex(vertexD, index++, quad.vertices);
				writeVertex(vertexB, index++, quad.vertices);
			}

			if(y != rows - 1) {
				pY0 = pY1;
				if(draw_y_internal) {
					pY1 += (yStops.get(y + 2) - yStops.get(y + 1)) * yScale;
					draw_y_internal = false;
				} else {
					pY1 += (yStops.get(y + 2) - yStops.get(y + 1)) * yRate * yScale;
					draw_y_internal = true;
				}
			}
		}

		quad.flushVertices();
		// Vertex count drawn by PatchDrawOp: six per cell.
		quad.depth = cols * rows * 2 * 3;
	}

	public static void drawNinePatch(GLES20RecordingCanvas canvas, Bitmap bitmap, byte[] chunk, float left, float top, float right, float bottom, Paint paint) {
		// The chunk's widths and heights serve directly as the xs and ys stop pairs.
		NinePatchChunk ninePatchChunk = NinePatchChunk.decode(chunk);
		drawMeshPatch(canvas, BitmapTextures.fromBitmap(bitmap), ninePatchChunk.widths, ninePatchChunk.heights, left, top, right, bottom, paint);
	}

	public static void drawNinePatch(GLES20RecordingCanvas canvas, Bitmap bitmap, byte[] chunk, Rect dest, Paint paint) {
		drawNinePatch(canvas, bitmap, chunk, dest.left, dest.top, dest.right, dest.bottom, paint);
	}

	public static void drawNinePatch(GLES20RecordingCanvas canvas, Bitmap bitmap, byte[] chunk, RectF dest, Paint paint) {
		drawNinePatch(canvas, bitmap, chunk, dest.left, dest.top, dest.right, dest.bottom, paint);
	}

	public static void drawMeshPatch(GLES20RecordingCanvas canvas, EngineObject bitmap, EngineObject mask, int[] xStops, int[] yStops,
												float left, float top, float right, float bottom, Paint paint) {
		// Upper bound on cells: each axis gains at most two padding stops, which gives at most
		// length + 1 segments.
		int dataCount = (xStops.length + 1) * (yStops.length + 1);
		QuadBatch quad = QuadBatch.obtain(dataCount);
		quad.maskTexture = mask;
		if(paint != null) {
			ColorFilter filter = paint.getColorFilter();
			// A wrapped color filter replaces the tint and sets dirty, and PatchDrawOp uses that
			// flag to pick the alpha-mask shader.
			if(filter != null && filter instanceof ColorFilterWrapper) {
				ColorFilterWrapper colorFilterWrapper = (ColorFilterWrapper)filter;
				int color = colorFilterWrapper.getColor();

				quad.color.setColor(color);
				quad.alpha = 1.0f;
				quad.dirty = true;
			} else {
				// Without such a filter, the paint color tints only shape textures or masked
				// draws, and plain bitmaps keep their own colors.
				if(bitmap instanceof ShapeTexture || quad.maskTexture != null)
					quad.color.setColor(paint.getColor());
				quad.alpha = 1.0f;
			}
		} else {
			quad.alpha = 1.0f;
		}

		quad.mesh = Meshes.grid3x3;
		quad.paintAlpha = paint != null ? paint.getAlpha() / 255.0f : 1.0f;
		// Copies the 16 floats at the top of the canvas matrix stack, then offsets them to the
		// destination corner with y negated to match the mesh.
		System.arraycopy(canvas.getCanvasMatrix().stack, canvas.getCanvasMatrix().topIndex, quad.localMatrix, 0, 16);

		float w = right - left;
		float h = bottom - top;

		quad.secondaryPaint = bitmap;

		Matrix.translateM(quad.localMatrix, 0, left, -top, 0);

		Recycler recycler = Recycler.obtain();
		recycler.element = quad;
		recycler.renderer = drawOp;

		quad.width = w;
		quad.height = h;
		// Texture pixel size is the source size and the destination rectangle is the target size.
		buildMesh(quad, xStops, yStops, bitmap.getWidth(), bitmap.getHeight(), w, h);

		canvas.addOp(recycler);
	}

	public static void drawMeshPatch(GLES20RecordingCanvas canvas, EngineObject bitmap, int[] xStops, int[] yStops,
									 float left, float top, float right, float bottom, Paint paint) {
		drawMeshPatch(canvas, bitmap, null, xStops, yStops, left, top, right, bottom, paint);
	}
}
