/*
 * Process-wide bookkeeping for GL resources. Static counters track created and deleted textures,
 * programs, shaders, framebuffers, renderbuffers and texture elements. registerCache and
 * registerTexture record objects that must react when the EGL context is lost; caches are held
 * weakly, and each texture's element goes into both registry and liveTextures. recycleAll deletes
 * the GL textures flagged recycleOnReset and drops every registry value from liveTextures.
 * resetEglContext notifies surviving caches and live textures and zeroes all counters. The list,
 * map and set updates are guarded by lock, but the counter updates are not.
 */
package com.cmcm.gl.engine.texture;

import android.util.Log;

import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.ReferenceMap;
import com.cmcm.gl.engine.texture2.TextureUtils;
import com.cmcm.gl.engine.util.MemoryUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TextureManager
{
    /**
     * Weak references let registered caches be garbage-collected without unregistering;
     * resetEglContext prunes the cleared ones.
     */
    private static ArrayList<WeakReference<EglRecyclable>> caches;
    public static Object lock;
    private static int textureCount;
    private static int frameBufferCount;
    private static int renderBufferCount;
    private static int programCount;
    private static int shaderCount;
    private static int elementCount;
    private static int memoryBytes;
    private static int errorCount;
    /**
     * Scratch list for resetEglContext that collects cleared references, which are removed from
     * caches only after the indexed loop ends.
     */
    private static ArrayList<WeakReference<EglRecyclable>> pendingRemovals;
    public static ReferenceMap<Texture, TextureElement> registry;
    public static HashSet<TextureElement> liveTextures;

    public static void onTextureCreated() {
        ++TextureManager.textureCount;
    }
    
    public static void onTextureDeleted() {
        --TextureManager.textureCount;
    }
    
    public static void onProgramCreated() {
        ++TextureManager.programCount;
    }
    
    public static void onProgramDeleted() {
        --TextureManager.programCount;
    }
    
    public static void onShaderCreated() {
        ++TextureManager.shaderCount;
    }
    
    public static void onShaderDeleted() {
        --TextureManager.shaderCount;
    }
    
    public static void onFrameBufferCreated() {
        ++TextureManager.frameBufferCount;
    }
    
    public static void onFrameBufferDeleted() {
        --TextureManager.frameBufferCount;
    }
    
    public static void onRenderBufferCreated() {
        ++TextureManager.renderBufferCount;
    }
    
    public static void onRenderBufferDeleted() {
        --TextureManager.renderBufferCount;
    }
    
    /**
     * Only the count changes; the id and size arguments are not used.
     */
    public static void onElementCreated(final int textureId, final int width, final int height) {
        ++TextureManager.elementCount;
    }
    
    /**
     * memoryBytes grows by 4 bytes per pixel on release; for example, a 256x256 element adds
     * 262144.
     */
    public static void onElementReleased(final int textureId, final int width, final int height) {
        --TextureManager.elementCount;
        TextureManager.memoryBytes += width * height * 4;
    }
    
    public static void onErrorOccurred() {
        ++TextureManager.errorCount;
    }
    
    public static void registerCache(final EglRecyclable recyclable) {
        synchronized (TextureManager.lock) {
            TextureManager.caches.add(new WeakReference<EglRecyclable>(recyclable));
        }
    }
    
    /**
     * The element mapped to the texture is also added to liveTextures, which resetEglContext
     * walks.
     */
    public static void registerTexture(final Texture texture) {
        synchronized (TextureManager.lock) {
            TextureManager.registry.put(texture, texture.getInfo());
            TextureManager.liveTextures.add(texture.getInfo());
        }
    }

    // 大部分资源都在这里被释放，也就是EGLContext
    public static void recycleAll() {
        synchronized (TextureManager.lock) {
            // Only elements flagged recycleOnReset get their GL texture deleted and are told about
            // the context loss; the rest are skipped.
            List<TextureElement> listTos = TextureManager.registry.getValueList();
            for (int i = 0; i < listTos.size(); i++) {
                TextureElement t = listTos.get(i);
                if (t.recycleOnReset) {
                    TextureUtils.deleteTexture(t.glId); // 这两行都是直接delete的，没有addRecycle
                    t.onEGLContextRecycle();
                }
            }
            TextureManager.liveTextures.removeAll(listTos);//all the dead texture removed
            listTos.clear();
        }

    }
    
    public static void resetEglContext() {
        synchronized (TextureManager.lock) {
            // Walks the list by index; dead references are gathered in pendingRemovals and removed
            // after the loop.
            for (int i = 0; i < TextureManager.caches.size(); ++i) {
                final WeakReference<EglRecyclable> reference = TextureManager.caches.get(i);
                final EglRecyclable recyclable = reference.get();
                if (recyclable == null) {
                    TextureManager.pendingRemovals.add(reference);
                }
                else {
                    recyclable.onEGLContextRecycle();
                }
            }
            TextureManager.caches.removeAll(TextureManager.pendingRemovals);
            TextureManager.pendingRemovals.clear();
            // Counters are zeroed because losing the EGL context destroys the GL objects they were
            // counting.
            resetGlCounts();
            resetCounters();
            // Live textures are notified after the caches; entries stay in the set.
            for (TextureElement t : liveTextures) {
                t.onEGLContextRecycle();
            }
            Log.e("ddddd","  resetEGLContext:"+registry.size());
        }
    }
    
    public static void resetCounters() {
        TextureManager.elementCount = 0;
        TextureManager.memoryBytes = 0;
        TextureManager.errorCount = 0;
    }
    
    private static void resetGlCounts() {
        TextureManager.textureCount = 0;
        TextureManager.frameBufferCount = 0;
        TextureManager.renderBufferCount = 0;
        TextureManager.programCount = 0;
        TextureManager.shaderCount = 0;
    }
    
    /**
     * Two-part text report: element count, memory converted by MemoryUtils.toMegabytes and error
     * count, followed by BaseTexture's own cache stats.
     */
    public static String dumpStats() {
        final StringBuilder sb = new StringBuilder();
        sb.append("--texture element--\n");
        sb.append("  count:").append(TextureManager.elementCount).append("  memory:").append(MemoryUtils.toMegabytes(TextureManager.memoryBytes)).
                append("   errorOp:").append(TextureManager.errorCount).append(" \n");
        sb.append("--texture cache--\n");
        sb.append(BaseTexture.dumpStats());
        return sb.toString();
    }
    
    static {
        // Runs when the class loads, so the collections and lock exist before any register or
        // reset call.
        TextureManager.caches = new ArrayList<WeakReference<EglRecyclable>>();
        TextureManager.pendingRemovals = new ArrayList<WeakReference<EglRecyclable>>();
        TextureManager.registry = new ReferenceMap<Texture, TextureElement>();
        TextureManager.liveTextures = new HashSet<TextureElement>();
        TextureManager.lock = new Object();
    }
}
