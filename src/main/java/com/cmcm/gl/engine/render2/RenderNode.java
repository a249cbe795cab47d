/*
 * Records a view's draw operations into a staging RenderBatch through a recording canvas, then
 * replays them on draw. beginRecording hands out the canvas. endRecording makes the finished batch
 * the staging list. The next draw or drawWithPendingProps promotes that list to the display list,
 * copies the staging Sprite into the render Sprite, and passes each item to its renderer. Setters
 * write only the staging Sprite and mark it for update or layout; transform setters also
 * invalidate the cached Matrix. Nested nodes reached through ColorItem entries keep a pause count,
 * raised when a list holding them becomes displayed and lowered when that list is released.
 */
package com.cmcm.gl.engine.render2;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cmcm.gl.engine.drawable.item.ColorItem;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.matrix.GlMatrixUtils;
import com.cmcm.gl.view.GLES20RecordingCanvas;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;
import com.cmcm.gl.view.HardwareCanvas;
import com.cmcm.gl.view.callbacks.HardwareDrawCallback;
import com.cmcm.gl.widget.GLImageView;
import com.cmcm.gl.widget.GLTextView;
import com.cmcm.gl.widget.GLTextViewExt;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the draw operations recorded for a GLView in a {@link RenderBatch} and
 * replays them. Keeps a staging and a display list, and staging and render properties.
 */
public class RenderNode {

    /** Scratch list of sort entries used for z-sorting during draw. */
    private static ArrayList<SortEntry> sortedEntries = new ArrayList<SortEntry>();

    /** Tracks original list indices before sorting so they can be restored. */
    private static ArrayList<Integer> sortedIndices = new ArrayList<Integer>();

    /** Comparator used to sort draw ops by descending depth. */
    private static NodeComparator comparator = new NodeComparator();

    /** Scratch GL matrix used by getMatrix. */
    static float[] transformMatrix = new float[16];

    /** Scratch buffer passed to applyRotationXYZ. */
    static float[] scratchVertices = new float[32];

    // View type constants used for quick isinstance-like dispatch.
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_TEXT = 3;

    /** The view currently being recorded. */
    private GLView hostView;

    /** Name given at creation. */
    private String name;

    /** The last committed display list ready for drawing. */
    private RenderBatch displayList;

    /** The staging display list produced by the last recording. */
    private RenderBatch stagingList;

    /** True when stagingList has unpushed changes. */
    private boolean listDirty = false;

    /** Helper bound to this node; receives the frame of targeted lists. */
    protected RenderController recorder;

    /** Staging properties written by the setters. */
    protected Sprite stagingProps;

    /** Last-committed properties used during draw. */
    protected Sprite renderProps;

    /** Kind of view this node was created for. */
    private int viewType = TYPE_UNKNOWN;

    /** Cached Matrix containing all transforms for getMatrix(). */
    private Matrix cachedMatrix = new Matrix();

    /** True when the cached matrix needs recomputation. */
    private boolean matrixDirty = false;

    /** Flag set through setForceRefresh. */
    private boolean paused = false;

    /** Number of nested pauses — the display list is flushed when this drops to 0 or below. */
    private int pauseCount = 0;

    /** Set once finalize has run. */
    private boolean finalized = false;

    /** Set when a recording ends; cleared by resetStagingList. */
    private boolean released;

    /**
     * The view type is classified once here and not updated later. The recorder is bound to this
     * node before any recording starts.
     */
    private RenderNode(String name, GLView view) {
        viewType = classifyView(view);
        this.name = name;
        renderProps = new Sprite();
        stagingProps = new Sprite();
        recorder = new RenderController(this);
    }

    /**
     * Checks run in this order, so a view matching more than one gets the first type. Only
     * TYPE_GROUP changes behaviour in this class, where it allows depth sorting in applyList and
     * drawListForced.
     */
    private int classifyView(GLView view) {
        if (view instanceof GLViewGroup) return TYPE_GROUP;
        if (view instanceof GLImageView) return TYPE_IMAGE;
        if (view instanceof GLTextView || view instanceof GLTextViewExt) return TYPE_TEXT;
        return TYPE_UNKNOWN;
    }

    public static RenderNode create(String name, GLView view) {
        return new RenderNode(name, view);
    }

    /**
     * The previous staging list goes back to the pool without being displayed. listDirty is set
     * even for a null list, so the next push replaces the display list with null and releases the
     * old one.
     */
    private void replaceStagingList(RenderBatch newList) {
        listDirty = true;
        if (stagingList != null) {
            stagingList.returnToPool();
        }
        stagingList = newList;
    }

    /**
     * Nothing is drawn when the list is null, hidden or not dirty, and in those cases no sorting
     * or frame acquisition happens. The list's own flags are passed to every renderer call.
     */
    private void applyList(RenderBatch list, Sprite props) {
        if (list == null) return;
        list.prepare(props);
        if (!list.isVisible() || !list.isDirty()) return;

        // Groups with this flag draw their nested nodes sorted by depth
        if (viewType == TYPE_GROUP && getRenderProps().allowClip) {
            sortDrawOps(list);
        }

        // Targeted lists draw with properties built from their own size
        Sprite targetProps;
        // A targeted list draws with orthographic properties sized to the list instead of the
        // node's render properties.
        if (list.isTargeted()) {
            targetProps = RenderBatch.setupOrtho(list.getWidth(), list.getHeight());
        } else {
            targetProps = renderProps;
        }

        // The acquire and the pop below use the same condition, so each acquired frame is popped
        // and handed to the recorder as its target.
        if (list.isTargeted()) {
            com.cmcm.gl.engine.render.RenderFrame.acquire();
        }
        int flags = list.getFlags();
        // Items draw in list order, so after sorting the nested node with the largest depth draws
        // first.
        for (int idx = 0; idx < list.size(); idx++) {
            Recycler draw = list.get(idx);
            draw.renderer.drawWithTransform(flags, draw.element, targetProps);
        }
        if (list.isTargeted()) {
            com.cmcm.gl.engine.render.RenderFrame frame =
                com.cmcm.gl.engine.render.RenderFrame.pop();
            recorder.setTarget(frame);
        }
    }

    /**
     * Undoes the pause applied in pushStagingList for each nested node of the outgoing list. A
     * nested node whose count drops to zero or below flushes its own display list.
     */
    private void releaseDisplayList() {
        if (displayList != null) {
            // Nested nodes of the outgoing list resume
            for (int i = 0; i < displayList.size(); i++) {
                Recycler draw = displayList.get(i);
                if (draw.element instanceof ColorItem) {
                    ColorItem tex = (ColorItem) draw.element;
                    if (tex.node != null) tex.node.resumeUpdates();
                }
            }
            displayList.returnToPool();
            displayList = null;
        }
    }

    /**
     * Copies staging properties like applyPendingProps, but forces render alpha to 1.0 and leaves
     * the markPropsDirty flag unconsumed.
     */
    private void syncStagingProps() {
        renderProps.matrixDirty = false;
        if (stagingProps.needsUpdate) {
            renderProps.copyFrom(stagingProps);
            renderProps.alpha = 1.0f;
            // Sizing needs a display list. Without one, needsLayout stays set and sizing is
            // retried on a later draw.
            if (displayList != null && stagingProps.needsLayout) {
                renderProps.setSize(displayList.getWidth(), displayList.getHeight());
                stagingProps.needsLayout = false;
            }
            stagingProps.needsUpdate = false;
        }
    }

    /**
     * Builds a sort entry for each item holding a nested node, sorts them
     * by descending depth, and rearranges those items in place.
     */
    private void sortDrawOps(RenderBatch list) {
        for (int i = 0; i < list.size(); i++) {
            Recycler draw = list.get(i);
            if (draw.element instanceof ColorItem) {
                ColorItem tex = (ColorItem) draw.element;
                if (tex.node != null) {
                    SortEntry entry = SortEntry.obtain();
                    entry.drawOp = draw;
                    entry.sortKey = tex.node.getRenderProps().zDepth;
                    sortedEntries.add(entry);
                    sortedIndices.add(i);
                }
            }
        }
        // Collections.sort is stable, so nested nodes with equal depth keep their recorded order.
        Collections.sort(sortedEntries, comparator);
        // The indices were collected in ascending order, so the i-th sorted entry fills the i-th
        // collected slot.
        for (int i = 0; i < sortedIndices.size(); i++) {
            int srcIdx = sortedIndices.get(i);
            SortEntry entry = sortedEntries.get(i);
            list.set(srcIdx, entry.drawOp);
            SortEntry.recycle(entry);
        }
        // The static scratch lists are shared by every node and must be empty before the next
        // sort.
        sortedEntries.clear();
        sortedIndices.clear();
    }

    /**
     * Same path as applyList, except every renderer gets flags 0 and the properties used are
     * marked matrix-dirty.
     */
    private void drawListForced(RenderBatch list, Sprite props) {
        if (list == null) return;
        list.prepare(props);
        if (!list.isVisible() || !list.isDirty()) return;

        if (viewType == TYPE_GROUP && getRenderProps().allowClip) {
            sortDrawOps(list);
        }

        // Targeted lists draw with properties built from their own size
        Sprite targetProps;
        if (list.isTargeted()) {
            targetProps = RenderBatch.setupOrtho(list.getWidth(), list.getHeight());
        } else {
            targetProps = renderProps;
        }
        // This can be renderProps itself, so the flag stays set on the node's render properties
        // after the draw.
        targetProps.matrixDirty = true;

        if (list.isTargeted()) {
            com.cmcm.gl.engine.render.RenderFrame.acquire();
        }
        for (int idx = 0; idx < list.size(); idx++) {
            Recycler draw = list.get(idx);
            draw.renderer.drawWithTransform(0, draw.element, targetProps);
        }
        if (list.isTargeted()) {
            com.cmcm.gl.engine.render.RenderFrame frame =
                com.cmcm.gl.engine.render.RenderFrame.pop();
            recorder.setTarget(frame);
        }
    }

    /**
     * Does nothing unless a staging list is pending, so repeated draws reuse the current display
     * list.
     */
    private void pushStagingList() {
        if (!listDirty) return;
        listDirty = false;
        // Nested nodes of the list about to be displayed are paused
        if (stagingList != null) {
            for (int i = 0; i < stagingList.size(); i++) {
                Recycler draw = stagingList.get(i);
                if (draw.element instanceof ColorItem) {
                    ColorItem tex = (ColorItem) draw.element;
                    if (tex.node != null) tex.node.pauseUpdates();
                }
            }
        }
        releaseDisplayList();
        displayList = stagingList;
        stagingList = null;
    }

    /**
     * Example: a nested node paused once has count 1. Releasing its parent's list brings it to 0
     * and flushes its display list.
     */
    private void resumeUpdates() {
        pauseCount--;
        if (pauseCount <= 0) {
            flushDisplayList();
        }
    }

    /**
     * The markPropsDirty flag turns on matrixDirty for exactly one draw. On every other draw the
     * flag is cleared here.
     */
    private void applyPendingProps() {
        renderProps.matrixDirty = false;
        if (stagingProps.enabled) {
            stagingProps.enabled = false;
            renderProps.matrixDirty = true;
        }
        if (stagingProps.needsUpdate) {
            renderProps.copyFrom(stagingProps);
            if (displayList != null && stagingProps.needsLayout) {
                renderProps.setSize(displayList.getWidth(), displayList.getHeight());
                stagingProps.needsLayout = false;
            }
            stagingProps.needsUpdate = false;
        }
    }

    private void pauseUpdates() {
        pauseCount++;
    }

    /**
     * Both lists are passed to register instead of going back to the pool. The finalized flag
     * appears later in the message thrown by setLeftTopRightBottom.
     */
    @Override
    protected void finalize() throws Throwable {
        finalized = true;
        if (displayList != null) {
            displayList.register();
            displayList = null;
        }
        if (stagingList != null) {
            stagingList.register();
            stagingList = null;
        }
        if (stagingProps != null) {
            stagingProps.reset();
            stagingProps = null;
        }
        if (renderProps != null) {
            renderProps.reset();
            renderProps = null;
        }
    }

    /** Starts recording for the given view and returns the canvas to record into. */
    public HardwareCanvas beginRecording(GLView host, int w, int h) {
        // The host is kept only until endRecording. needsUpdate makes the next draw copy the
        // staging properties.
        hostView = host;
        HardwareCanvas canvas = GLES20RecordingCanvas.obtain(this);
        stagingProps.needsUpdate = true;
        ((GLES20RecordingCanvas) canvas).setViewport(w, h);
        canvas.onPreDraw(null);
        return canvas;
    }

    /** Draws the display list with no parent properties. */
    public void drawAsRoot() {
        // A null parent is passed on to the display list's prepare.
        draw(null);
    }

    /**
     * Releases the properties, the lists and the recorder of this node.
     */
    public void reset() {
        // Afterwards both property objects are null, so the setters and getters that use
        // stagingProps need a node that has not been reset.
        pauseCount = 0;
        if (renderProps != null) {
            renderProps.reset();
            renderProps = null;
        }
        if (stagingProps != null) {
            stagingProps.reset();
            stagingProps = null;
        }
        recorder.release();
        name = "";
        viewType = TYPE_UNKNOWN;
        if (displayList != null) {
            displayList.returnToPool();
            displayList = null;
        }
        if (stagingList != null) {
            stagingList.returnToPool();
            stagingList = null;
        }
        cachedMatrix = null;
    }

    public float getTranslationZ() { return stagingProps.localPosition.z; }
    public float getCameraOffset() { return stagingProps.originX; }
    /**
     * getAlpha and setAlpha share the staging translateX field, while setAlphaClamped writes the
     * alpha field.
     */
    public float getAlpha() { return stagingProps.translateX; }
    /**
     * Transform setters mark layout and matrixDirty, so getMatrix recomputes. Setters that only
     * call markUpdate leave the cached matrix alone.
     */
    public void setTranslationZ(float z) { stagingProps.localPosition.z = z; stagingProps.markLayoutDirty(); matrixDirty = true; return; }
    public void setLayerType(int type) { stagingProps.backgroundColor = type; stagingProps.markUpdate(); }
    public void setCameraDistance(float distance) { stagingProps.originX = distance; stagingProps.markUpdate(); }
    public boolean setLeftTopRightBottom(int left, int top, int right, int bottom) {
        // The message includes whether finalize has run on this node.
        if (stagingProps == null) throw new RuntimeException("RenderNode StagingProperties is null :" + finalized);
        stagingProps.bounds.left = left;
        stagingProps.bounds.top = top;
        stagingProps.bounds.right = right;
        stagingProps.bounds.bottom = bottom;
        stagingProps.markLayoutDirty();
        matrixDirty = true;
        return true; }
    public float getRotationZ() { return stagingProps.localRotation.z; }
    public float getRight() { return stagingProps.bounds.right; }
    /**
     * Compares only position, rotation and scale with their defaults. Pivot and any matrix from
     * setMatrix are not checked.
     */
    public boolean isIdentity() { return stagingProps.localPosition.x == 0f && stagingProps.localPosition.y == 0f && stagingProps.localPosition.z == 0f && stagingProps.localRotation.x == 0f && stagingProps.localRotation.y == 0f && stagingProps.localRotation.z == 0f && stagingProps.localScale.x == 1f && stagingProps.localScale.y == 1f && stagingProps.localScale.z == 1f; }
    public boolean setScaleY(float sy) { stagingProps.localScale.y = sy; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public boolean isIsolated() { return stagingProps.forceRedraw; }
    public boolean setInverseMatrix(Matrix m) { return true; }
    public Sprite getRenderProps() { return renderProps; }
    /**
     * The list is promoted first so that applyPendingProps can size the render properties from the
     * new display list.
     */
    public void draw(Sprite props) {
        pushStagingList();
        applyPendingProps();
        applyList(displayList, props);
    }
    public boolean setHasClip(boolean hasClip) { return true; }
    /**
     * Only a GLES20RecordingCanvas is accepted. released lets resetStagingList drop this recording
     * later.
     */
    public void endRecording(HardwareCanvas canvas) {
        if (!(canvas instanceof GLES20RecordingCanvas)) throw new IllegalArgumentException("Passed an invalid canvas to end!");
        GLES20RecordingCanvas recordCanvas = (GLES20RecordingCanvas) canvas;
        recordCanvas.onPostDraw();
        replaceStagingList(recordCanvas.finishRecording());
        recorder.pause();
        recordCanvas.recycle();
        released = true;
        hostView = null;
    }
    public void setDrawCallback(HardwareDrawCallback renderer) { stagingProps.drawCallback = renderer; stagingProps.markUpdate(); }
    public boolean applyPaint(Paint paint) { return true; }
    public void setIsolated(boolean isolated) { stagingProps.forceRedraw = isolated; stagingProps.markUpdate(); }
    public boolean applyClipRect(Rect clip) { return true; }
    /**
     * Recomputed only after a transform setter sets matrixDirty. The stored pivot is used once a
     * pivot setter has set textured, read through hasOverlappingRendering. Otherwise the pivot is
     * the centre of the bounds: bounds 0,0,100,50 give 50,25 with z 0.
     */
    public void getMatrix(Matrix output) {
        if (matrixDirty) {
            // Translation, then rotation and scale about the pivot
            float cx, cy, cz;
            float w = getRight() - getLeft();
            float h = getBottom() - getTop();
            if (hasOverlappingRendering()) cx = getPivotX(); else cx = w / 2.0f;
            if (hasOverlappingRendering()) cy = getPivotY(); else cy = h / 2.0f;
            if (hasOverlappingRendering()) cz = stagingProps.localOffset.z; else cz = 0;
            cz *= stagingProps.localScale.z;
            android.opengl.Matrix.setIdentityM(RenderNode.transformMatrix, 0);
            // Y values are negated, which flips the y axis between view and GL coordinates.
            GlMatrixUtils.translate(RenderNode.transformMatrix, stagingProps.localPosition.x, -stagingProps.localPosition.y, stagingProps.localPosition.z);
            GlMatrixUtils.translate(RenderNode.transformMatrix, cx, -cy, cz);
            GlMatrixUtils.applyRotationXYZ(RenderNode.transformMatrix, RenderNode.scratchVertices, stagingProps.localRotation);
            GlMatrixUtils.scale(RenderNode.transformMatrix, stagingProps.localScale.x, stagingProps.localScale.y, stagingProps.localScale.z);
            // The z pivot was multiplied by scale z, so dividing here cancels it. Example: pivot z
            // 10 and scale 2 give 20 forward, and -10 scaled by 2 gives -20 back.
            GlMatrixUtils.translate(RenderNode.transformMatrix, -cx, cy, -cz / stagingProps.localScale.z);
            GlMatrixUtils.toAndroidMatrix(RenderNode.transformMatrix, cachedMatrix);
            matrixDirty = false;
        }
        // The caller gets a copy through Matrix.set, so changing output leaves the cache intact.
        output.set(cachedMatrix);
    }
    public float getScrollY() { return stagingProps.translateY; }
    public void setTranslationX(float tx) { stagingProps.localPosition.x = tx; stagingProps.markLayoutDirty(); matrixDirty = true; return; }
    /**
     * Returns true only when the value changed, and marks an update only then.
     */
    public boolean setLayerTypeIfChanged(int layer) {
        if (stagingProps.layer != layer) {
            stagingProps.layer = layer;
            stagingProps.markUpdate();
            return true;
        }
        return false;
    }
    /**
     * Stores into paused and always returns true. The value is read back by isForceRefresh.
     */
    public boolean setForceRefresh(boolean refresh) { paused = refresh; return true; }
    /**
     * Matrix.invert leaves output unchanged when the matrix is not invertible, so output then
     * still holds the forward matrix.
     */
    public void getInverseMatrix(Matrix output) {
        getMatrix(output);
        output.invert(output);
    }
    /**
     * zDepth is also what getScrollX returns. Once copied to render properties, it is the key a
     * parent group sorts this node by.
     */
    public boolean setScrollYOffset(float dy) { stagingProps.zDepth = dy; stagingProps.markUpdate(); return true; }
    /**
     * Promotes the staging list, then syncs properties with alpha forced to 1.0, then draws with
     * flags 0.
     */
    public void drawWithPendingProps(Sprite props) {
        pushStagingList();
        syncStagingProps();
        drawListForced(displayList, props);
    }
    public float getScaleX() { return stagingProps.localScale.x; }
    public RenderController getRecorder() { return recorder; }
    public float getRotationX() { return stagingProps.localRotation.x; }
    public float getScaleY() { return stagingProps.localScale.y; }
    public void setScrollY(float y) { stagingProps.translateY = y; stagingProps.markUpdate(); }
    /**
     * Both edges move by dx, so the width is unchanged.
     */
    public boolean offsetLeftRight(int dx) { stagingProps.bounds.left += dx; stagingProps.bounds.right += dx; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public float getTranslationOffsetX() { return stagingProps.localPosition.x; }
    public float getTranslationY() { return stagingProps.localPosition.y; }
    public float getScrollX() { return stagingProps.zDepth; }
    public int getLayerType() { return stagingProps.backgroundColor; }
    public GLView getHostView() { return hostView; }
    public boolean setScaleX(float sx) { stagingProps.localScale.x = sx; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public boolean hasOverlappingRendering() { return stagingProps.isTextured(); }
    public void setAlpha(float alpha) { stagingProps.translateX = alpha; stagingProps.markUpdate(); }
    public float getElevation() { return stagingProps.elevation; }
    public float getStaticDistance() { return 0.0f; }
    public boolean setRotationZ(float rz) { stagingProps.localRotation.z = rz; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public boolean isReleased() { return released; }
    public boolean setBottom(int b) { stagingProps.bounds.bottom = b; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public float getLeft() { return stagingProps.bounds.left; }
    public float getPivotX() { return stagingProps.localOffset.x; }
    public float getPivotZ() { return stagingProps.localOffset.z; }
    public float getRotationYValue() { return stagingProps.localRotation.y; }
    public boolean isForceRefresh() { return paused; }
    /**
     * Flushes nested nodes before this one. This node's own display list is released only when a
     * staging list is waiting to replace it, and releasing also resumes its nested nodes.
     */
    public final void flushDisplayList() {
        if (displayList != null) {
            for (int i = 0; i < displayList.size(); i++) {
                Recycler draw = displayList.get(i);
                if (draw.element instanceof ColorItem) {
                    ColorItem tex = (ColorItem) draw.element;
                    if (tex.node != null) tex.node.flushDisplayList();
                }
            }
            if (listDirty) {
                releaseDisplayList();
            }
        }
    }
    public void setAllowClip(boolean allow) { stagingProps.allowClip = allow; stagingProps.markUpdate(); }
    public boolean setHasOverlap(boolean has) { return true; }
    public void setTranslationY(float ty) { stagingProps.localPosition.y = ty; stagingProps.markLayoutDirty(); matrixDirty = true; }
    public float getScaleZ() { return stagingProps.localScale.z; }
    public void setRotationX(float rx) { stagingProps.localRotation.x = rx; stagingProps.markLayoutDirty(); matrixDirty = true; return; }
    public boolean setLeft(int l) { stagingProps.bounds.left = l; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public boolean setTop(int t) { stagingProps.bounds.top = t; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    /**
     * Only the upper bound is clamped: 1.5 becomes 1.0, while -0.2 is stored unchanged.
     */
    public boolean setAlphaClamped(float a) {
        float alpha = a > 1.0f ? 1.0f : a;
        stagingProps.alpha = alpha;
        stagingProps.markUpdate();
        return true;
    }
    /**
     * Drops the staging list only once per recording. The next draw then clears the display list
     * through replaceStagingList.
     */
    public void resetStagingList() { if (released) { replaceStagingList(null); released = false; } }
    public boolean setScaleZ(float sz) { stagingProps.localScale.z = sz; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public boolean offsetTopBottom(int dy) { stagingProps.bounds.top += dy; stagingProps.bounds.bottom += dy; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public float getBottom() { return stagingProps.bounds.bottom; }
    public void setElevation(float elev) { stagingProps.elevation = elev; stagingProps.markUpdate(); }
    /**
     * Setting any pivot component makes getMatrix use the stored pivot instead of the bounds
     * centre.
     */
    public boolean setPivotX(float px) { stagingProps.localOffset.x = px; stagingProps.textured = true; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public float getTop() { return stagingProps.bounds.top; }
    public RenderBatch getStagingList() { return stagingList; }
    public RenderBatch getDisplayList() { return displayList; }
    public boolean setRight(int r) { stagingProps.bounds.right = r; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    public float getPivotY() { return stagingProps.localOffset.y; }
    public boolean setPivotZ(float pz) { stagingProps.localOffset.z = pz; stagingProps.textured = true; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    /**
     * Consumed on the next draw by applyPendingProps.
     */
    public void markPropsDirty() { stagingProps.enabled = true; }
    public void setRotationY(float ry) { stagingProps.localRotation.y = ry; stagingProps.markLayoutDirty(); matrixDirty = true; return; }
    public boolean setPivotY(float py) { stagingProps.localOffset.y = py; stagingProps.textured = true; stagingProps.markLayoutDirty(); matrixDirty = true; return true; }
    /**
     * A non-null matrix is converted into a new 16-float array. matrixDirty is not set, so the
     * cache used by getMatrix is not recomputed.
     */
    public boolean setMatrix(Matrix matrix) {
        if (matrix == null) {
            stagingProps.localMatrix = null;
        } else {
            stagingProps.localMatrix = GlMatrixUtils.toGlMatrix(matrix, new float[16]);
        }
        stagingProps.markUpdate();
        stagingProps.markLayoutDirty();
        return true;
    }
    public boolean isClipAllowed() { return stagingProps.allowClip; }
}
