/*
 * Batches the draw work for one render node, kept as a poolable list of Recycler entries and
 * handled in two steps each frame. prepare works out the node sprite's world matrix, whether it is
 * visible, and whether it is drawn through its recorder's offscreen texture. draw then replays
 * every entry's renderer, wrapped in the recorder's resume/dispose pair when a texture must be
 * re-recorded, and hands that texture to a callback or the recorder. obtain takes instances from a
 * shared static pool and gives each a rising layer id. returnToPool gives them back, and register
 * can put that off by queuing the batch as a task.
 */
package com.cmcm.gl.engine.render2;

import android.opengl.Matrix;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.draw.assist.SpriteBatcher;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.matrix.GlMatrixUtils;
import com.cmcm.gl.engine.task.Task;
import com.cmcm.gl.engine.task.TaskQueue;

import java.util.ArrayList;

public class RenderBatch extends ArrayList<Recycler> implements Task
{
    private static BatchPool pool = new BatchPool();
    private static ArrayList<Object> objectList = new ArrayList<Object>();
    private static Sprite sharedState = new Sprite();
    /**
     * Counts obtain calls: each batch gets the value before the increment as its layer, so the
     * first batch gets layer 0 and the next gets layer 1; the shown code never resets it.
     */
    private static int nextId = 0;

    private static final int FLAG_HAS_DRAW = 0x0002;
    private int flags = 0;
    private int width;
    private int height;
    private int layer;

    private boolean visible;
    private boolean targeted;

    private RenderNode state;
    private boolean dirty;
    private boolean recycled = false;
    private DrawListener listener;

    RenderBatch()
    {
        GLDebug.displayListCount ++;
    }

    public static RenderBatch obtain(RenderNode state)
    {
        RenderBatch batch = (RenderBatch) pool.acquire();
        // A pooled instance keeps recycled set to true from its last return, so it must be cleared
        // here or returnToPool would do nothing the next time.
        batch.recycled = false;
        batch.setState(state);
        batch.setLayer(nextId);
        nextId ++;

        return batch;
    }

    private static boolean isPooled(RenderBatch batch)
    {
        return !pool.release(batch);
    }

    public static Sprite setupOrtho(int width, int height)
    {
        // aligns the shared sprite with a buffer of the given size at the bottom of the screen
        float[] drawMatrix = sharedState.worldMatrix;
        Matrix.setIdentityM(drawMatrix, 0);
        // With a 1920-pixel screen and a height of 600, upOffset is 1320: the matrix moves by
        // -1320 on y, and the bounds become (0, 1320, width, 1920).
        int upOffset = ScreenUtil.screenHeight - height;
        GlMatrixUtils.translate(drawMatrix, 0, -upOffset, 0);
        // The result is modelScratch times the translation, and it overwrites the single
        // sharedState, so each call replaces what the previous caller received.
        Matrix.multiplyMM(drawMatrix, 0, GlMatrixState.modelScratch, 0, drawMatrix, 0);

        sharedState.position.setBounds(0, upOffset, width + 0, upOffset + height);
        sharedState.position.origin[0] = 0;
        sharedState.position.origin[1] = upOffset;
        sharedState.position.scaleX = 1;
        sharedState.position.scaleY = 1;

        return sharedState;
    }

    private void setState(RenderNode state)
    {
        this.state = state;
    }

    public static boolean hasFlag(int flag)
    {
        return (flag & FLAG_HAS_DRAW) == FLAG_HAS_DRAW;
    }

    private void applyMatrix(Sprite parent)
    {
        Sprite sprite = state.renderProps;
        if(parent != null)
        {
            // The cached world matrix is reused only when neither matrix is dirty and the parent
            // is the same; otherwise world = parent.world * local, and matrixDirty is set so that
            // children recompute when they see this sprite as their parent.
            if(!parent.matrixDirty && !sprite.matrixDirty && sprite.parent == parent)
            {
                sprite.matrixDirty = false;
            }
            else
            {
                sprite.matrixDirty = true;

                sprite.parent = parent;

                float[] parentDraw = parent.worldMatrix;
                Matrix.multiplyMM(sprite.worldMatrix, 0, parentDraw, 0, sprite.localMatrix, 0);
                sprite.offsetX = 0;
                sprite.offsetY = 0;

                GLDebug.countMatrix();
            }
        }
        else
        {
            // A root is always recomputed from modelScratch but marked clean, so its children
            // recompute only when they are dirty themselves or their parent changes.
            sprite.matrixDirty = false;

            float[] modelMatrix = GlMatrixState.modelScratch;
            Matrix.multiplyMM(sprite.worldMatrix, 0, modelMatrix, 0, sprite.localMatrix, 0);

            GLDebug.countMatrix();
        }
    }

    public int getFlags()
    {
        return flags;
    }

    public void setLayer(int layer)
    {
        this.layer = layer;
    }

    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public void addNode(Recycler node)
    {
        add(node);
    }

    public void drawSimple()
    {
        draw(listener);
    }

    public void draw(DrawListener listener)
    {
        // This runs before the visibility check, so the recorder is told about the sprite even
        // when the batch is hidden.
        state.recorder.stopEffect(state.renderProps);

        if(visible)
        {
            // The recorder's target is bound only when a targeted batch must be re-recorded; the
            // listener's start then gets the batch size.
            if(targeted && dirty)
            {
                state.recorder.resume();
                if(listener != null)
                {
                    listener.onStart(width, height);
                }
            }

            if(dirty)
            {
                for(int i=0; i<size(); i++)
                {
                    Recycler recycler = get(i);
                    recycler.renderer.draw(flags, recycler.element);
                }

                // With a listener, onEnd runs before dispose and onHardwareDraw runs after it.
                if(targeted)
                {
                    if(listener != null)
                    {
                        listener.onEnd(width, height);
                        state.recorder.dispose();
                    }
                    else
                    {
                        state.recorder.dispose();
                    }
                    if(listener != null)
                    {
                        listener.onHardwareDraw(width, height);
                    }
                }

            }

            // A drawCallback takes priority and receives the texture id. Without one, the recorder
            // draws the texture only when no listener is set; with a listener, nothing is drawn
            // here.
            if(targeted)
            {
                if(state.renderProps.drawCallback != null)
                {
                    int id = state.recorder.getTextureId();
                    state.renderProps.drawCallback.onHardwareDraw(state.renderProps, id, width, height);
                    GLDebug.recordTexture(SpriteBatcher.assistTag, id, width, height);
                }
                else if(listener == null)
                {
                    state.recorder.draw(state.renderProps, dirty);
                }
            }
        }
    }

    public boolean hitTest(Sprite parent)
    {
        Sprite sprite = state.renderProps;
        sprite.position.layout(sprite, parent, width, height);
        return sprite.position.visibleInClip;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Must run before draw in each frame, because it sets the visible, dirty and targeted values
     * that draw reads; a hidden batch keeps its old dirty and targeted values.
     */
    public boolean prepare(Sprite parent)
    {
        Sprite sprite = state.renderProps;
        // Both values carry down the tree: each is true when the parent's value or the sprite's
        // own test is true.
        sprite.doubleSided = parent == null ? sprite.needsRedraw() : parent.doubleSided || sprite.needsRedraw();
        sprite.inTransformedTree = parent == null ? sprite.isTransformed() : parent.inTransformedTree || sprite.isTransformed();
        applyMatrix(parent);

        visible = sprite.doubleSided ? true : hitTest(parent);

        if(visible)
        {
            // Untargeted visible batches always replay their entries; targeted ones do so only
            // when the recorder reports its texture as skipped, and the texture is sized to the
            // batch first.
            dirty = true;
            targeted = RenderController.needsEffect(sprite);

            if(targeted)
            {
                dirty = state.recorder.isSkipped();
                state.recorder.initTexture(width, height, sprite);
            }

            // For example, a parent scale of 0.5 and an alpha of 0.8 give 0.4; a root gets 1
            // whatever its alpha.
            if (null != parent)
                sprite.scale = parent.scale * sprite.alpha;
            else
                sprite.scale = 1;
        }

        return visible;
    }

    public void setListener(DrawListener listener)
    {
        this.listener = listener;
    }

    public boolean isTargeted()
    {
        return targeted;
    }

    public void register()
    {
        TaskQueue.enqueue(this);
    }

    public boolean isDirty()
    {
        return dirty;
    }

    @Override
    public void run()
    {
        returnToPool();
    }

    public void returnToPool()
    {
        // The recycled guard makes repeated calls do nothing until obtain hands the instance out
        // again.
        if(!recycled)
        {
            recycled = true;

            state = null;
            listener = null;
            clearChildren();

            isPooled(this);
        }
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void markDirty()
    {
        // Sets bit 0x0002, which draw passes to each renderer; only clearChildren resets it.
        flags |= FLAG_HAS_DRAW;
    }

    public void clearChildren()
    {
        // Each element is updated before its Recycler is recycled, and the list and flags are
        // emptied afterwards.
        for(int i=0; i<size(); i++)
        {
            Recycler recycler = get(i);
            recycler.element.update();
            Recycler.recycle(recycler);
        }
        clear();
        flags = 0;
    }
}
