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
 * DynamicAtlas stores multiple bitmaps in one big atlas texture. Each bitmap is uploaded
 * as soon as it is packed.
 *
 */
public class DynamicAtlas extends BaseTexture {
    // atlas size
    private int atlasWidth;
    private int atlasHeight;

    // node of the merge tree
    private DynamicNode rootNode;

    // map of packed bitmap spaces
    private Map<BitmapSource, AtlasRect> entries;

    // padding around each stored bitmap
    private int padding;

    // extra padding around each stored bitmap
    private boolean extraPadding;

    private float halfTexelX = 0;
    private float halfTexelY = 0;

    private AtlasRect fallbackRect;
    private PlaceholderBitmap emptyBitmap;

    /**
     * Creates a {@link com.cmcm.gl.engine.atlas.DynamicAtlas} with the specified dimensions and creates the tree of nodes for
     * further packing of bitmaps.
     *
     * @param width The width of the atlas in pixels.
     * @param height The height of the atlas in pixels.
     * @param padding Additional padding on each side of each bitmap.
     * @param extraPadding Adds one more pixel of padding on each side of the bitmap.
     */
    public DynamicAtlas(int width, int height, int padding, boolean extraPadding) {
        super(2);
        this.padding = padding;
        this.extraPadding = extraPadding;
        rootNode = new DynamicNode(0, 0, width, height, null, null, true);
        entries = new HashMap<BitmapSource, AtlasRect>();
        atlasWidth = width;
        atlasHeight = height;
        // create placeholder bitmap
        emptyBitmap = new PlaceholderBitmap();
        halfTexelX = 0.5f / width;
        halfTexelY = 0.5f / height;
    }

    /**
     * Finds empty node with the required size.
     *
     * @param root root node
     * @param request requested rect
     * @return first free node that fits the requested size, split down to exactly that size
     */
    private DynamicNode findSpace(DynamicNode root, AtlasRect request) {
        DynamicNode bestFit = null;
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
            root.leftChild = new DynamicNode();
            root.rightChild = new DynamicNode();
            int dw = root.rect.width - request.width;
            int dh = root.rect.height - request.height;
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
            bestFit = findSpace(root.leftChild, request);
        }
        return bestFit;
    }

    /**
     * Deletes and recreates the packing merge tree.
     */
    private void resetTree() {
        rootNode.leftChild = null;
        rootNode.rightChild = null;
        // remove entries
        entries.clear();
        // update fallback rect
        fallbackRect = pack(emptyBitmap);
    }

    /**
     * Stores the specified bitmap into the atlas. Bitmaps larger than the atlas get the fallback rect.
     *
     * @param bitmap input bitmap
     * @return returns the empty space where the bitmap was stored or null when insufficient space is available
     */
    public AtlasRect pack(BitmapSource bitmap) {
        AtlasRect toReturn = null;
        if (bitmap.getWidth() > atlasWidth || bitmap.getHeight() > atlasHeight) {
            // if bigger than an atlas, return fallback rect
            toReturn = fallbackRect;
        }
        else {
            // if already packed, return the old one
            if (entries.containsKey(bitmap)) {
                toReturn = entries.get(bitmap);
            } else {
                int extra = (extraPadding ? 1 : 0);
                // outer rectangle
                AtlasRect outRect = new AtlasRect(0, 0, bitmap.getWidth() + (padding + extra) * 2, bitmap.getHeight() + (padding + extra) * 2);
                // find empty space big enough for this bitmap
                DynamicNode space = findSpace(rootNode, outRect);
                if (space == null) {
                    return null;
                }
                // mark node as taken
                space.free = false;
                AtlasRect rect = new AtlasRect(space.rect);
                rect.width -= (padding + extra) * 2;
                rect.height -= (padding + extra) * 2;
                rect.left += (padding + extra);
                rect.top += (padding + extra);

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
                // upload pixels
                Bitmap bitmapData = bitmap.getBitmap();
                Bitmap uploadData = bitmapData;
                if (bitmapData.getConfig() != Bitmap.Config.ARGB_8888) {
                    uploadData = Bitmap.createBitmap(bitmapData.getWidth(), bitmapData.getHeight(), Bitmap.Config.ARGB_8888);
                    new Canvas(uploadData).drawBitmap(bitmapData, 0, 0, null);
                }
                TextureUtils.updateTexture(getId(), uploadData, rect.left, rect.top);
                // recycle the source bitmap
                if (bitmap.isRecyclable()) {
                    bitmapData.recycle();
                }
            }
        }
        toReturn.lastUsedFrame = FrameClock.getCurrentFrame();
        return toReturn;
    }

    /**
     * Clears the atlas, removes all the packed bitmaps.
     */
    public void clear() {
        resetTree();
    }

    public AtlasRect getFallbackRect() {
        return fallbackRect;
    }

    /** Starts a frame's packing: the atlas texture is bound on unit 0 for the uploads. */
    public void beginFrame() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getId());
    }

    /** Ends a frame's packing: the uploads are done and the atlas is unbound again. */
    public void endFrame() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void allocateTexture() {
        if (getTextureState().getTextureId() == 0) {
            // allocate texture
            int textureId = TextureUtils.createTextureWithFilter(atlasWidth, atlasHeight, GLES20.GL_RGBA, false, true);
            getTextureState().setId(textureId);
            getTextureState().setSize(atlasWidth, atlasHeight);
            // reset the packing tree and the fallback rect
            clear();
        }
    }
}
