/*
 * Manages a stack of pooled render frames, each owning a clip manager, an object queue and an item
 * queue taken from static pools. Static helpers send items, objects and clips to the current
 * frame, which is the top of the stack. Popping a frame updates its queues and puts it on a shared
 * recycled list. Later, releaseRecycled flushes each listed frame and returns the ones closed by
 * finish to the pool. resetStack must run before acquire or push, because it is what creates the
 * stack.
 */
package com.cmcm.gl.engine.render;

import com.cmcm.gl.engine.framebuffer.CachedFrameBuffer;
import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.node.Sprite;
import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.EngineObject;

import java.util.ArrayList;

public class RenderFrame {
    /**
     * Frames popped since the last releaseRecycled call, waiting to be released.
     */
    private static ArrayList<RenderFrame> recycled = new ArrayList();
    private static RenderFramePool framePool = new RenderFramePool();
    private static ClipManagerPool managerPool = new ClipManagerPool();
    private static ObjectQueuePool queuePool = new ObjectQueuePool();
    private static RenderQueuePool batchPool = new RenderQueuePool();
    private static RenderFrame current;
    /**
     * Null until the first resetStack call; acquire, push and pop all depend on it.
     */
    private static ArrayList<RenderFrame> stack;
    public ObjectQueue objectQueue;
    public RenderQueue itemQueue;
    public StencilClipManager clipManager;
    private FrameListener listener;
    /**
     * Set by finish so that releaseRecycled hands this frame back to the pool after releasing it.
     */
    private boolean recycleAfterRelease;

    public RenderFrame() {
    }

    public static void addItem(CachedFrameBuffer item) {
        current.itemQueue.add(item);
    }

    public static void pushClip(Sprite sprite) {
        current.clipManager.pushClipRegion(sprite);
    }

    public static void addObject(EngineObject object) {
        current.objectQueue.add(object);
    }

    /**
     * The frame must have had initComponents run, since reset uses its component fields before the
     * frame goes back to the pool.
     */
    public static void recycle(RenderFrame frame) {
        frame.reset();
        framePool.release(frame);
    }

    public static void push(RenderFrame frame) {
        current = frame;
        stack.add(current);
    }

    public static void applyClip(Sprite target) {
        current.clipManager.clipTo(target);
    }

    public static void releaseRecycled() {
        for(int i = 0; i < recycled.size(); ++i) {
            RenderFrame recycledFrame = recycled.get(i);
            recycledFrame.release();
            // Only frames closed through finish are pooled here; frames popped by pop or
            // discardCurrent alone are released but not returned to the pool.
            if(recycledFrame.recycleAfterRelease) {
                recycledFrame.recycleAfterRelease = false;
                recycle(recycledFrame);
            }
        }

        recycled.clear();
    }

    public static void discardCurrent() {
        pop();
    }

    public static RenderFrame pop() {
        // The stack must be non-empty, or remove is called with index -1 and throws.
        RenderFrame frame = stack.remove(stack.size() - 1);
        if(stack.size() == 0) {
            current = null;
        } else {
            current = stack.get(stack.size() - 1);
        }

        // Objects are updated and items marked used now, but flushing waits until releaseRecycled.
        frame.markForRecycle();
        return frame;
    }

    /**
     * Recycles every frame still on the stack, bottom first, then empties it; the first call only
     * creates the stack.
     */
    public static void resetStack() {
        if(stack != null) {
            for(int i = 0; i < stack.size(); ++i) {
                RenderFrame frame = stack.get(i);
                recycle(frame);
            }

            stack.clear();
        } else {
            stack = new ArrayList();
        }

    }

    public static void acquire() {
        current = framePool.acquire();
        current.initComponents();
        stack.add(current);
    }

    public static void endRender() {
        BaseTexture.releaseAll();
    }

    public static void drawClips() {
        current.clipManager.disableStencil();
    }

    /**
     * The objectQueue and itemQueue fields keep pointing at the released instances until
     * initComponents replaces them.
     */
    public void reset() {
        this.clipManager.reset();
        managerPool.release(this.clipManager);
        this.objectQueue.clear();
        queuePool.release(this.objectQueue);
        this.itemQueue.clear();
        batchPool.release(this.itemQueue);
        this.clipManager = null;
        this.listener = null;
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public void initComponents() {
        this.clipManager = managerPool.acquire();
        this.objectQueue = queuePool.acquire();
        this.itemQueue = batchPool.acquire();
    }

    public void markForRecycle() {
        this.objectQueue.updateAll();
        this.itemQueue.markAllUsed();
        recycled.add(this);
    }

    public void finish() {
        // Layer colors are drawn only while debugging is on and debug page 4 is selected.
        if(GLDebug.isEnabled() && GLDebug.page == 4) {
            this.clipManager.drawLayerColors();
        }

        discardCurrent();
        // Set after the pop so that the later releaseRecycled pass returns this frame to the pool.
        this.recycleAfterRelease = true;
    }

    public void release() {
        // Items are flushed before objects are processed, and the listener hears onFrameEnd last.
        this.itemQueue.flush();
        this.objectQueue.processAll();
        if(this.listener != null) {
            this.listener.onFrameEnd();
        }

    }

    /**
     * Pushes this frame back as current, reusing its existing components, then redraws its layer
     * masks.
     */
    public void restore() {
        push(this);
        this.clipManager.drawLayerMasks();
    }
}
