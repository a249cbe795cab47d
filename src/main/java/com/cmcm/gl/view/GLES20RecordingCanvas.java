/*
 * Records canvas calls instead of drawing them. obtain takes a pooled canvas and binds it to a
 * RenderNode with a fresh RenderBatch, and onPreDraw resets the matrix. Each draw or clip call is
 * passed to a draw/assist helper with this canvas, and the helper appends ops through addOp.
 * finishRecording hands the batch out sized to the viewport, and recycle returns the canvas to the
 * pool. translate, scale, rotate and concat change only the shared CanvasMatrix, and save counts
 * map onto that matrix stack's index.
 */
package com.cmcm.gl.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.cmcm.gl.engine.draw.assist.BitmapDrawer;
import com.cmcm.gl.engine.draw.assist.CircleAssist;
import com.cmcm.gl.engine.draw.assist.LayerAssist;
import com.cmcm.gl.engine.draw.assist.NinePatchDrawer;
import com.cmcm.gl.engine.draw.assist.RectClipper;
import com.cmcm.gl.engine.draw.assist.RoundRectDrawer;
import com.cmcm.gl.engine.draw.assist.ShapeAssist;
import com.cmcm.gl.engine.draw.assist.SpriteBatcher;
import com.cmcm.gl.engine.draw.assist.TextDrawer;
import com.cmcm.gl.engine.draw.assist.TransformDrawer;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.Callback;
import com.cmcm.gl.engine.matrix.CanvasMatrix;
import com.cmcm.gl.engine.matrix.GlMatrixUtils;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.render2.RenderBatch;
import com.cmcm.gl.engine.render2.RenderNode;
import com.cmcm.gl.engine.texcache.TextTexture;
import com.cmcm.gl.engine.util.SynchronizedPool;

/**
 * The canvas a GLView draws into: each canvas call becomes an op (a renderer and its item)
 * appended to the RenderBatch of the node being recorded. The transform is kept in a
 * CanvasMatrix in GL orientation (y up), which the draw/assist helpers copy into their items.
 */
public class GLES20RecordingCanvas extends HardwareCanvas {

    /**
     * Shared by all threads through SynchronizedPool; obtain falls back to a new canvas when
     * acquire returns null.
     */
    private static final SynchronizedPool<GLES20RecordingCanvas> sPool = new SynchronizedPool<GLES20RecordingCanvas>(25);

    /**
     * Outlives recycle: it is reset in onPreDraw, not when the canvas goes back to the pool.
     */
    private final CanvasMatrix mMatrix = new CanvasMatrix();
    /**
     * Scratch 4x4 array reused by every concat call, so concat allocates nothing per call.
     */
    private final float[] mConcat = new float[16];
    /**
     * Both node and batch are null while the canvas sits in the pool, and set again by obtain.
     */
    private RenderNode mNode;
    private RenderBatch mDisplayList;
    private int mWidth;
    private int mHeight;

    /**
     * Every obtain binds a new RenderBatch for the node, so ops from an earlier recording never
     * carry over.
     */
    public static GLES20RecordingCanvas obtain(RenderNode node) {
        GLES20RecordingCanvas canvas = sPool.acquire();
        if (canvas == null) {
            canvas = new GLES20RecordingCanvas();
        }
        canvas.mNode = node;
        canvas.mDisplayList = RenderBatch.obtain(node);
        return canvas;
    }

    /**
     * The viewport size and matrix are left as they are; the next recording sets them through
     * setViewport and onPreDraw.
     */
    public void recycle() {
        mNode = null;
        mDisplayList = null;
        sPool.release(this);
    }

    /**
     * Should be called before finishRecording, which stamps this size on the batch; getWidth and
     * getHeight report it too.
     */
    public void setViewport(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** Hands over the recorded ops, sized to the viewport. */
    public RenderBatch finishRecording() {
        // The batch leaves the canvas here and the caller owns it; the canvas has no batch to add
        // ops to until obtain binds a new one.
        RenderBatch list = mDisplayList;
        list.setSize(mWidth, mHeight);
        mDisplayList = null;
        return list;
    }

    public RenderNode getRenderNode() {
        return mNode;
    }

    public RenderBatch getDisplayList() {
        return mDisplayList;
    }

    public CanvasMatrix getCanvasMatrix() {
        return mMatrix;
    }

    /**
     * Called by the draw/assist helpers, which build the op and rely on this to place it in the
     * batch in call order.
     */
    public void addOp(Recycler op) {
        mDisplayList.addNode(op);
    }

    public void drawCommander(BaseDrawable drawable) {
        LayerAssist.drawLayer(this, drawable);
    }

    public void drawCommander(BaseDrawable drawable, Callback callback) {
        LayerAssist.drawLayerWith(this, drawable, callback);
    }

    /**
     * The whole texture, from (0,0) to its own width and height, is drawn unscaled with its
     * top-left at (x, y).
     */
    public void drawTextTexture(TextTexture texture, float x, float y, Paint paint) {
        int w = texture.getWidth();
        int h = texture.getHeight();
        SpriteBatcher.drawTextureRect(this, texture, 0, 0, w, h, x, y, w, h, paint);
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    /**
     * Drops every saved level, then sets the bottom level to identity, so each recording starts
     * untransformed.
     */
    @Override
    public void onPreDraw(Rect dirty) {
        mMatrix.restoreToIndex(0);
        mMatrix.loadIdentity();
    }

    /**
     * Unwinds any saves the view left unbalanced, so the next recording's stack starts at its
     * bottom level.
     */
    @Override
    public void onPostDraw() {
        mMatrix.restoreToIndex(0);
    }

    /** The current translation first (a transform op), then the node itself. */
    @Override
    public void drawRenderNode(RenderNode renderNode) {
        // The transform op must come first: the child node is recorded after it, so it is placed
        // by the current matrix.
        TransformDrawer.drawTransform(this);
        TransformDrawer.drawRenderNode(this, renderNode, null, 0);
    }

    /**
     * Returns the count from before the save. Trace: at index 0 the count is 1, so save returns 1;
     * restoreToCount(1) then restores to index 0.
     */
    @Override
    public int save() {
        int count = getSaveCount();
        mMatrix.save();
        return count;
    }

    @Override
    public int save(int saveFlags) {
        return save();
    }

    @Override
    public void restore() {
        mMatrix.restore();
    }

    /**
     * saveCount - 1 converts a count back to a stack index, the inverse of getSaveCount.
     */
    @Override
    public void restoreToCount(int saveCount) {
        mMatrix.restoreToIndex(saveCount - 1);
    }

    @Override
    public int getSaveCount() {
        return mMatrix.index + 1;
    }

    /**
     * dy is negated because the matrix keeps GL orientation with y up. Canvas translate(10, 20)
     * becomes (10, -20, 0).
     */
    @Override
    public void translate(float dx, float dy) {
        mMatrix.translate(dx, -dy, 0);
    }

    @Override
    public void scale(float sx, float sy) {
        mMatrix.scale(sx, sy, 1);
    }

    /**
     * The y flip reverses the sense of rotation, so degrees are negated about the z axis.
     */
    @Override
    public void rotate(float degrees) {
        mMatrix.rotate(-degrees, 0, 0, 1);
    }

    /**
     * A null matrix leaves the transform unchanged; otherwise it is converted into mConcat and
     * multiplied onto the current level.
     */
    @Override
    public void concat(Matrix matrix) {
        if (matrix != null) {
            mMatrix.multiply(GlMatrixUtils.toGlMatrix(matrix, mConcat));
        }
    }

    /**
     * The clip becomes an op through RectClipper, and the result is true whatever the op or the
     * rectangle.
     */
    @Override
    public boolean clipRect(float left, float top, float right, float bottom, Region.Op op) {
        RectClipper.clipRect(this, left, top, right, bottom, op);
        return true;
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        return clipRect(left, top, right, bottom, Region.Op.INTERSECT);
    }

    /**
     * The int and Rect overloads widen to floats and all clip with INTERSECT.
     */
    @Override
    public boolean clipRect(int left, int top, int right, int bottom) {
        return clipRect((float) left, top, right, bottom, Region.Op.INTERSECT);
    }

    @Override
    public boolean clipRect(Rect rect) {
        return clipRect((float) rect.left, rect.top, rect.right, rect.bottom, Region.Op.INTERSECT);
    }

    @Override
    public boolean clipRect(RectF rect) {
        return clipRect(rect.left, rect.top, rect.right, rect.bottom, Region.Op.INTERSECT);
    }

    @Override
    public void drawColor(int color) {
        ShapeAssist.fillCanvas(this, color);
    }

    /**
     * Fills the same way as drawColor(int): the mode is not passed to the filler.
     */
    @Override
    public void drawColor(int color, PorterDuff.Mode mode) {
        ShapeAssist.fillCanvas(this, color);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        ShapeAssist.drawPaintRect(this, left, top, right, bottom, paint);
    }

    @Override
    public void drawRect(Rect r, Paint paint) {
        drawRect(r.left, r.top, r.right, r.bottom, paint);
    }

    @Override
    public void drawRect(RectF r, Paint paint) {
        drawRect(r.left, r.top, r.right, r.bottom, paint);
    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        RoundRectDrawer.drawRoundRect(this, left, top, right, bottom, rx, ry, paint);
    }

    @Override
    public void drawRoundRect(RectF r, float rx, float ry, Paint paint) {
        drawRoundRect(r.left, r.top, r.right, r.bottom, rx, ry, paint);
    }

    /**
     * The circle is passed as its bounding box. Centre (50, 40) and radius 10 give left 40, top
     * 30, right 60, bottom 50.
     */
    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        CircleAssist.drawCircle(this, cx - radius, cy - radius, cx + radius, cy + radius, paint);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        BitmapDrawer.drawLine(this, startX, startY, stopX, stopY, paint);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        TextDrawer.drawTextLine(this, text, x, y, paint);
    }

    @Override
    public void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
        TextDrawer.drawChars(this, text, index, count, pos, paint);
    }

    /**
     * The source is the whole bitmap, drawn unscaled with its top-left at (left, top).
     */
    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        SpriteBatcher.drawBitmapRect(this, bitmap, 0, 0, w, h, left, top, w, h, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        // A null src means the whole bitmap. The source goes on as edges, but the destination goes
        // on as origin plus size. dst (10,10,110,60) passes 10, 10, 100, 50.
        Rect s = src != null ? src : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        SpriteBatcher.drawBitmapRect(this, bitmap, s.left, s.top, s.right, s.bottom,
                dst.left, dst.top, dst.width(), dst.height(), paint);
    }

    /**
     * The int destination is copied into a RectF so that the same path is used.
     */
    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        drawBitmap(bitmap, src, new RectF(dst), paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        SpriteBatcher.drawBitmapWithMatrix(this, bitmap, matrix, paint);
    }

    /**
     * The nine-patch chunk is read from the patch's bitmap, and both drawPatch overloads pass it
     * with dst unchanged.
     */
    @Override
    public void drawPatch(NinePatch patch, Rect dst, Paint paint) {
        NinePatchDrawer.drawNinePatch(this, patch.getBitmap(), patch.getBitmap().getNinePatchChunk(), dst, paint);
    }

    @Override
    public void drawPatch(NinePatch patch, RectF dst, Paint paint) {
        NinePatchDrawer.drawNinePatch(this, patch.getBitmap(), patch.getBitmap().getNinePatchChunk(), dst, paint);
    }
}
