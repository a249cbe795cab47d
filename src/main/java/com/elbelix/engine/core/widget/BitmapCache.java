/*
 * Keeps one GL texture for each combination of renderer, resource name, lookup mode and wrap mode,
 * and frees textures when estimated memory passes a budget. obtain hands out shared instances from
 * a weakly held list. Each frame a widget calls markUsed, then load (uploads the bitmap only if
 * the texture is empty or a reload is due) and updateSize (adds width × height × 4 bytes to the
 * static totalSize). trimCache compares that total with maxSize and releases textures not marked
 * in currentFrame. All this state is static and held without locks.
 */
package com.elbelix.engine.core.widget;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.util2.EngineUtils;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.texture2.ReferenceMap;
import com.cmcm.gl.engine.texture2.TextureUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BitmapCache {

    private static final String logTag = BitmapCache.class.getSimpleName();
    /**
     * Scratch list that trimCache fills, sorts and clears on each collection.
     */
    private static ArrayList<BitmapCache> gcSortList = new ArrayList<>();
    /**
     * Holds every constructed instance with its Texture; trimCache walks its entries.
     */
    private static ReferenceMap<BitmapCache, Texture> cacheMap = new ReferenceMap<>();
    private static LastUsedComparator comparator = new LastUsedComparator();
    /**
     * Running byte estimate of uploaded textures; a 512 × 256 texture counts 524,288.
     */
    private static int totalSize = 0;
    /**
     * maxSize moves away from this 24 MB default in 5 MB steps, so shrinking always lands back on
     * it exactly.
     */
    private static int defaultMaxSize = 24 * 1024 * 1024;
    private static int maxSize = defaultMaxSize;
    /**
     * A collection stops releasing once totalSize falls to 10 MB or less, even if more idle
     * textures remain.
     */
    private static int minGcThreshold = 10 * 1024 * 1024;
    /**
     * Tick stamped by recalculateTotalSize; trimCache spares textures whose lastUsedFrame equals
     * it.
     */
    private static int currentFrame;
    private static int lastGcTime = 0;
    private static ArrayList<WeakReference<BitmapCache>> instances = new ArrayList<>();
    private static ArrayList<WeakReference<BitmapCache>> staleRefs = new ArrayList<WeakReference<BitmapCache>>();

    /**
     * Lets the decoded bitmap serve a re-upload after trimCache frees the GL texture, unless the
     * VM has reclaimed it.
     */
    private SoftReference<Bitmap> softBitmap;
    /**
     * Weak, so a cache never keeps its renderer alive; once the renderer is collected, load does
     * nothing.
     */
    private final WeakReference<ThemeRenderer> owner;
    private final String resourceName;
    private final boolean byName;
    private final boolean repeat;
    /**
     * Id 0 means nothing is uploaded; load uploads in that case and trimCache skips it.
     */
    private Texture texture = new Texture(0, true);
    /**
     * Bytes this instance has added to totalSize, so the total can be adjusted by the difference.
     */
    private int textureSize = 0;

    /**
     * Package-private so LastUsedComparator can read it; it holds the tick of the last markUsed.
     */
    int lastUsedFrame;

    private boolean needsReload = false;

    public BitmapCache(ThemeRenderer owner, String resourceName, boolean byName, boolean repeat) {
        this.owner = new WeakReference<ThemeRenderer>(owner);
        this.resourceName = resourceName;
        this.byName = byName;
        this.repeat = repeat;
        cacheMap.put(this, texture);
    }

    /**
     * Bytes to megabytes rounded to two decimals, e.g. 3,000,000 → 2.861 → 286 / 100 = 2.86.
     */
    public static float toMb(int size) {
        return Math.round(size / 1024f / 1024f * 100) / 100f;
    }

    private static void log(String info) {
    }

    /**
     * Linear search over live instances; an equal key returns the shared instance, so widgets
     * drawing one resource share a texture.
     */
    public static BitmapCache obtain(ThemeRenderer owner, String resourceName, boolean byName, boolean repeat) {
        BitmapCache result = null;
        staleRefs.clear();
        for (int i = 0, n = instances.size(); i < n; i++) {
            WeakReference<BitmapCache> ref = instances.get(i);
            BitmapCache existing = ref.get();
            // A cleared reference means the instance was collected, so it is queued for removal.
            if (existing == null) {
                staleRefs.add(ref);
            }
            else {
                if (existing.matches(owner, resourceName, byName, repeat)) {
                    result = existing;
                    break;
                }
            }
        }
        // Removal happens after the loop so the index-based iteration stays valid; references
        // after a match stay until a later call.
        instances.removeAll(staleRefs);
        staleRefs.clear();
        if (result == null) {
            result = new BitmapCache(owner, resourceName, byName, repeat);
            // Held weakly, so an instance that no widget references can drop out of this list.
            instances.add(new WeakReference(result));
        }
        return result;
    }

    /**
     * Stamps currentFrame for the next trimCache, subtracts each texture's width × height × 4 from
     * totalSize, then clears the list returned by values().
     */
    public static void recalculateTotalSize() {
        currentFrame = FrameClock.currentTime();
        List<Texture> textures = cacheMap.values();
        for (int i = 0; i < textures.size(); i++) {
            Texture texture = textures.get(i);
            totalSize -= texture.getWidth() * texture.getHeight() * 4;
        }
        textures.clear();
    }

    /**
     * Runs at most one collection per FrameClock tick. With the 24 MB budget, a second collection
     * within 300 ticks raises maxSize to 29 MB; each later call more than 300 ticks after the last
     * collection lowers it by 5 MB.
     */
    public static void trimCache() {
        // The budget grows when collections follow each other quickly and shrinks back otherwise
        if (FrameClock.currentTime() - lastGcTime > 300 && maxSize != defaultMaxSize) {
            maxSize -= 5 * 1024 * 1024;
        }
        if (totalSize >= maxSize && lastGcTime != FrameClock.currentTime()) {
            if (FrameClock.currentTime() - lastGcTime < 300) {
                maxSize += 5 * 1024 * 1024;
            }
            lastGcTime = FrameClock.currentTime();
            final int sizeBeforeGc = totalSize;
            log("=======" + logTag + "===== Start GC - currentSize:" + toMb(totalSize) + "   maxSize:" + maxSize);
            int validTextureCount = 0;
            // validTextureCount only feeds the log; every entry goes into the sort list.
            for (Map.Entry<BitmapCache, Texture> entry : cacheMap.entrySet()) {
                BitmapCache bitmapCache = entry.getKey();
                if (bitmapCache.getTexture().isValid()) {
                    validTextureCount++;
                }
                gcSortList.add(bitmapCache);
            }
            Collections.sort(gcSortList, comparator);
            log(logTag + "sortList size:" + gcSortList.size() + "  validCount:" + validTextureCount);
            int gcCount = 0;
            for (int i = 0; i < gcSortList.size(); i++) {
                if (totalSize <= minGcThreshold) {
                    break;
                }
                BitmapCache bc = gcSortList.get(i);
                if (bc != null) {
                    Texture texture = bc.getTexture();
                    // A texture with id 0 has nothing to free, and one marked in currentFrame is
                    // still drawn, so both are skipped.
                    if (texture.getId() != 0 && bc.lastUsedFrame != currentFrame) {
                        totalSize -= bc.textureSize;
                        // Zeroed so that updateSize after a re-upload adds the full size back
                        // rather than a difference.
                        bc.textureSize = 0;
                        TextureUtils.releaseTexture(texture);
                        gcCount++;
                    }
                }
            }
            gcSortList.clear();
            log("=====" + logTag + "======= End GC - currentSize:" + toMb(totalSize) + "   deleteCount:" + gcCount + "   releaseSize:" + toMb((sizeBeforeGc - totalSize)));
        }
    }

    /** Forgets every cached texture (the renderer that loaded them is destroyed). */
    public static void clear() {
        instances.clear();
        // A new map means instances that widgets still hold are no longer seen by trimCache.
        cacheMap = new ReferenceMap<>();
        totalSize = 0;
    }

    public Texture getTexture() {
        return texture;
    }

    /**
     * Owner is compared by identity and the rest by value; resourceName must be non-null or equals
     * throws.
     */
    public boolean matches(ThemeRenderer owner, String resourceName, boolean byName, boolean repeat) {
        return this.owner.get() == owner
                && this.resourceName.equals(resourceName)
                && this.byName == byName
                && this.repeat == repeat;
    }

    /**
     * load and updateSize only act in the tick this was last called.
     */
    public void markUsed() {
        lastUsedFrame = FrameClock.currentTime();
    }

    /**
     * A soft bitmap is reused unless reloading; otherwise it is decoded again, by name through the
     * renderer's resource loader or as an integer resource id.
     */
    public void load() {
        if (lastUsedFrame == FrameClock.currentTime()) {
            ThemeRenderer actualOwner = owner.get();
            if ((texture.getId() == 0 || needsReload) && actualOwner != null) {
                Bitmap bitmap = null;
                if (needsReload) {
                    needsReload = false;
                    if (softBitmap != null) {
                        softBitmap.clear();
                    }
                }
                else if (softBitmap != null) {
                    bitmap = softBitmap.get();
                }
                // A recycled bitmap cannot be uploaded, so it is decoded again.
                if (bitmap == null || bitmap.isRecycled()) {
                    if (byName) {
                        bitmap = actualOwner.getResourceLoader().loadBitmap(resourceName);
                        softBitmap = new SoftReference<Bitmap>(bitmap);
                    }
                    else {
                        // resourceName must parse as an integer here, or parseInt throws
                        // NumberFormatException.
                        bitmap = EngineUtils.loadBitmap(FrameClock.getContext(), Integer.parseInt(resourceName));
                        softBitmap = new SoftReference<Bitmap>(bitmap);
                    }
                }
                if (bitmap == null) {
                    throw new RuntimeException("theme engine error: NULLBITMAP - packageName:" + actualOwner.getThemeId() + "   resourceName:" + resourceName);
                }
                // Wrap modes are set before the upload so they apply to the new texture.
                texture.setWrapS(repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
                texture.setWrapT(repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
                TextureUtils.loadBitmapInto(texture, bitmap, false);
            }
        }
    }

    /**
     * Adds the change in byte size to totalSize, e.g. 0 to 256 × 256 adds 262,144; the compound
     * assignment casts the float result back to int.
     */
    public void updateSize() {
        if (lastUsedFrame == FrameClock.currentTime()) {
            int newSize = texture.getWidth() * texture.getHeight() * 4;
            if (textureSize != newSize) {
                totalSize += (float) (newSize - textureSize);
                textureSize = newSize;
            }
        }
    }
}
