package com.cmcm.gl.engine.atlas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.BitmapSource;
import com.cmcm.gl.engine.texture2.TextureUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * It takes a bunch of Bitmaps and stores them in the atlas. The pixels of all packed bitmaps
 * are uploaded in a single batch when the texture is allocated.
 *
 */
public class BatchAtlas extends BaseTexture{
    // atlas size
    private int atlasWidth;
    private int atlasHeight;

    // node of the merge tree
    private BatchNode rootNode;

    // map of packed bitmap spaces
    private Map<BitmapSource, AtlasRect> entries;

    // padding around each stored bitmap
    private int padding;

    // extra padding around each stored bitmap
    private boolean extraPadding;

    private float halfTexelX = 0;
    private float halfTexelY = 0;

    private AtlasRect fallbackRect;
    private BlankBitmap emptyBitmap;

    /**
     * Creates a {@link com.cmcm.gl.engine.atlas.BatchAtlas} with the specified dimensions and creates the tree of nodes for
     * further packing of bitmaps.
     *
     * @param width The width of the atlas in pixels.
     * @param height The height of the atlas in pixels.
     * @param padding Additional padding on each side of each bitmap.
     * @param extraPadding Adds one more pixel of padding on each side of the bitmap.
     */
    public BatchAtlas(int width, int height, int padding, boolean extraPadding) {
        super(2);
        this.padding = padding;
        this.extraPadding = extraPadding;
        rootNode = new BatchNode(0, 0, width, height, null, null, true);
        entries = new HashMap<BitmapSource, AtlasRect>();
        atlasWidth = width;
        atlasHeight = height;
        // create blank bitmap
        emptyBitmap = new BlankBitmap();
        // Half a texel in UV units, for example 0.5/64 for a 64-wide atlas. pack() reads these
        // values, so they must be set before the fallback rect is packed below.
        halfTexelX = 0.5f / width;
        halfTexelY = 0.5f / height;
        // Packed here so the blank bitmap takes its space before any caller's bitmap. Later
        // oversized bitmaps all share this rect.
        fallbackRect = pack(emptyBitmap);
    }

    /**
     * Finds empty node with the required size.
     *
     * @param root root node
     * @param request requested rect
     * @return first free node that fits the requested size, split down to exactly that size
     */
    private BatchNode findSpace(BatchNode root, AtlasRect request) {
        // Only free leaves can hold a bitmap. A taken leaf yields null, and split parents stay
        // free so their children are still searched.
        BatchNode bestFit = null;
        if (root.free && (root.leftChild != null && root.rightChild != null)) {
            bestFit = findSpace(root.leftChild, request);
            if (bestFit == null) {
                bestFit = findSpace(root.rightChild, request);
            }
        } else if (root.free) {
            if (root.rect.width == request.width && root.rect.height == request.height) {
                return root;
            } else if (root.rect.width < request.width || root.rect.height < request.height) {
                return null;
            }
            root.leftChild = new BatchNode();
            root.rightChild = new BatchNode();
            int dw = root.rect.width - request.width;
            int dh = root.rect.height - request.height;
            // Split along the larger leftover. For a 100x100 node and a 30x20 request, dw=70 and
            // dh=80, so it splits vertically into 100x20 above and 100x80 below. The 100x20 part
            // then splits into 30x20 and 70x20.
            if (dw > dh) {
                // split horizontally
                // build left child node
                root.leftChild.rect.left = root.rect.left;
                root.leftChild.rect.top = root.rect.top;
                root.leftChild.rect.width = request.width;
                root.leftChild.rect.height = root.rect.height;
                root.rightChild.rect.left = root.rect.left + request.width;
                root.rightChild.rect.top = root.rect.top;
                root.rightChild.rect.width = root.rect.width - request.width;
                root.rightChild.rect.height = root.rect.height;
            } else {
                // split vertically
                // build left child node
                root.leftChild.rect.left = root.rect.left;
                root.leftChild.rect.top = root.rect.top;
                root.leftChild.rect.width = root.rect.width;
                root.leftChild.rect.height = request.height;
                root.rightChild.rect.left = root.rect.left;
                root.rightChild.rect.top = root.rect.top + request.height;
                root.rightChild.rect.width = root.rect.width;
                root.rightChild.rect.height = root.rect.height - request.height;
            }
            // The left child always matches the request in one dimension, so this recursion ends
            // in an exact match or one more split.
            bestFit = findSpace(root.leftChild, request);
        }
        return bestFit;
    }

    @Override
    public void generateTexture() {
        // Runs only while no texture id exists. Bitmaps packed after allocation are not uploaded
        // here.
        if (getTextureState().getTextureId() == 0) {
            // allocate texture
            int textureId = TextureUtils.createTextureWithFilter(atlasWidth, atlasHeight, GLES20.GL_RGBA, false, true);
            getTextureState().setId(textureId);
            getTextureState().setSize(atlasWidth, atlasHeight);

            // upload all textures
            // upload pixels
            for(Map.Entry<BitmapSource, AtlasRect> entry : entries.entrySet()) {
                BitmapSource source = entry.getKey();
                AtlasRect rect = entry.getValue();
                Bitmap bitmapData = source.getBitmap();
                Bitmap uploadData = bitmapData;
                // The texture is created as GL_RGBA, so other configs are redrawn into an
                // ARGB_8888 copy before upload.
                if (bitmapData.getConfig() != Bitmap.Config.ARGB_8888) {
                    uploadData = Bitmap.createBitmap(bitmapData.getWidth(), bitmapData.getHeight(), Bitmap.Config.ARGB_8888);
                    new Canvas(uploadData).drawBitmap(bitmapData, 0, 0, null);
                }
                // Pixels go to the padded interior origin, not the node corner, matching the rect
                // stored by pack().
                TextureUtils.updateTexture(getId(), uploadData, rect.left, rect.top);
                // recycle the source bitmap
                if (source.isRecyclable()) {
                    bitmapData.recycle();
                }
            }
        }
    }

    /**
     * Reserves space for the specified bitmap in the atlas. Bitmaps larger than the atlas get the fallback rect.
     *
     * @param bitmap input bitmap
     * @return returns the empty space where the bitmap was stored or null when insufficient space is available
     */
    public AtlasRect pack(BitmapSource bitmap) {
        AtlasRect toReturn = null;
        // This check ignores padding. A bitmap that fits only without padding still reaches
        // findSpace and may get null.
        if (bitmap.getWidth() > atlasWidth || bitmap.getHeight() > atlasHeight) {
            // if bigger than an atlas, return fallback rect
            toReturn = fallbackRect;
        }
        else {
            // if already packed, return the old one
            if (entries.containsKey(bitmap)) {
                toReturn = entries.get(bitmap);
            } else {
                // Padding applies on both sides. A 10x8 bitmap with padding 2 and extraPadding
                // needs a 16x14 node, and its rect is inset by 3.
                int extra = (extraPadding ? 1 : 0);
                // outer rectangle
                AtlasRect outRect = new AtlasRect(0, 0, bitmap.getWidth() + (padding + extra) * 2, bitmap.getHeight() + (padding + extra) * 2);
                // find empty space big enough for this bitmap
                BatchNode space = findSpace(rootNode, outRect);
                if (space == null) {
                    // A full atlas returns null without stamping any frame.
                    return null;
                }
                // mark node as taken
                space.free = false;
                AtlasRect rect = new AtlasRect(space.rect);
                rect.width -= (padding + extra) * 2;
                rect.height -= (padding + extra) * 2;
                rect.left += (padding + extra);
                rect.top += (padding + extra);

                // Each UV moves half a texel inward so edges land on texel centres. In a 64-wide
                // atlas, left 3 gives 3.5/64, and right edge 13 gives 12.5/64.
                rect.uvTopLeft.x = (float)rect.left / atlasWidth + halfTexelX;
                rect.uvTopLeft.y = (float)rect.top / atlasHeight + halfTexelY;

                rect.uvTopRight.x = (float)(rect.left + rect.width) / atlasWidth - halfTexelX;
                rect.uvTopRight.y = (float)rect.top / atlasHeight + halfTexelY;

                rect.uvBottomLeft.x = (float)rect.left / atlasWidth + halfTexelX;
                rect.uvBottomLeft.y = (float)(rect.top + rect.height) / atlasHeight - halfTexelY;

                rect.uvBottomRight.x = (float)(rect.left + rect.width) / atlasWidth - halfTexelX;
                rect.uvBottomRight.y = (float)(rect.top + rect.height) / atlasHeight - halfTexelY;

                entries.put(bitmap, rect);
                toReturn = rect;
            }
        }
        // Cache hits and the fallback rect are stamped too, so lastUsedFrame reflects the latest
        // request.
        toReturn.lastUsedFrame = FrameClock.getCurrentFrame();
        return toReturn;
    }
}
