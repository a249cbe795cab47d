/*
 * Turns a recorded canvas display list into key sprites drawn from one shared texture atlas. draw
 * queues three stages in order (begin, offscreen, end) and hands the offscreen stage a pooled
 * state carrying the display list; that stage sizes the batch with countDrawCalls and fills it
 * with renderList. In the list, a texture item whose texture is a PooledKeyEvent is a marker that
 * sets the current slot, and the bitmap-backed render items after it are packed into the atlas and
 * sorted into the current key scene by that slot. The atlas and batch are static and shared by
 * every instance.
 */
package com.android.inputmethod.keyboard.glEffect;

import android.graphics.Canvas;

import com.android.inputmethod.keyboard.KeyGeometry;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.KeySprite;
import com.android.inputmethod.theme.ThemeLayerViewConfig;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.QuadBatch;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.drawable.item.TextureItem;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.render2.RenderBatch;
import com.cmcm.gl.engine.texcache.TextTexture;
import com.cmcm.gl.engine.texture2.BitmapSource;
import com.cmcm.gl.engine.atlas.AtlasRect;
import com.cmcm.gl.engine.atlas.DynamicAtlas;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class GlEffectRenderer {
    /**
     * Created lazily on the first offscreen prepare; renderList packs every bitmap into it.
     */
    static DynamicAtlas offscreenBuffer;
    private boolean hasSpecialLayer = false;
    /**
     * Starts with capacity 1; the offscreen stage swaps in a larger batch whenever countDrawCalls
     * reports more than the current capacity.
     */
    static GlKeyGroup drawBatch = new GlKeyGroup(1);
    /**
     * Set by renderList when a bitmap cannot be packed, describing the text or bitmap size, and
     * used as the message of the exception the offscreen stage throws.
     */
    String debugMessage = null;
    /**
     * EffectHost
     */
    GlKeyboardRenderer effectHost;
    private BaseDrawable beginStage;
    private BaseDrawable endStage;
    private BaseDrawable offscreenStage;


    public GlEffectRenderer(ThemeSettings mTheme) {
        ThemeLayerViewConfig viewConfig = mTheme.getLayerViewConfig();
        // The layers are scanned only when there is more than one; any layer whose config has
        // layerType 21 sets the flag.
        if (viewConfig != null && viewConfig.layers.lists.size() > 1) {
            for (int i = 0; i < viewConfig.layers.lists.size(); i++) {
                if (viewConfig.layers.lists.get(i).getLayerConfig().layerType == 21) {
                    hasSpecialLayer = true;
                }
            }
        }
        // The stages hold this renderer and reach the host through effectHost, so setEffectHost
        // must run before they are prepared or drawn.
        beginStage = new BeginPass(this);
        endStage = new EndPass(this);
        offscreenStage = new OffscreenPass(this);
    }

    /**
     * Predicts how many sprites renderList will place, with the same slot rules, so the batch can
     * be sized first. Bitmap items under slot 0 or 2 count, and under slot 3 only when no slot 2
     * bitmap was seen since the last slot 8 marker; a QuadBatch counts one per six vertices, so
     * depth 54 counts 9.
     */
    int countDrawCalls(RenderBatch displayList) {
        int slot = 0;
        boolean hasNormalBackground = false;
        int drawCalls = 0;
        RenderItem component;

        for (int i = 0; i < displayList.size(); i++) {
            Recycler currentComponent = displayList.get(i);

            if (currentComponent.element instanceof TextureItem) {
                TextureItem sprite = (TextureItem) currentComponent.element;
                if (sprite.texture instanceof PooledKeyEvent) {
                    slot = ((PooledKeyEvent) sprite.texture).slot;
                    // Slot 8 opens a new key, so its background state starts over.
                    if (slot == 8) {
                        hasNormalBackground = false;
                    }
                }
            } else if (currentComponent.element instanceof RenderItem) {
                component = (RenderItem) currentComponent.element;
                if (component.secondaryPaint instanceof BitmapSource) {
                    boolean isValid = false;
                    switch (slot) {
                        case 0:
                            isValid = true;
                            break;
                        case 3:
                            if (!hasNormalBackground) {
                                isValid = true;
                            }
                            break;
                        case 2:
                            hasNormalBackground = true;
                            isValid = true;
                            break;
                        default:
                            isValid = false;
                    }

                    if (isValid) {
                        if (component instanceof QuadBatch) {
                            drawCalls += ((QuadBatch) component).depth / 6;
                        } else {
                            drawCalls++;
                        }
                    }
                }
            }
        }

        return drawCalls;
    }

    /**
     * Fills a sprite with the item's size, the atlas UV corners and an anchor at the origin, then
     * puts it in the scene as the key sprite for slots 0 and 1 or as a corner sprite otherwise.
     */
    private void drawSprite(KeySprite sprite, int slot, RenderItem component, AtlasRect uvRect, KeyScene batch, BitmapSource bitmap, int backgroundColor) {
        sprite.setWidth(component.width);
        sprite.setHeight(component.height);

        sprite.setUseOffset(false);
        sprite.setBottomRight(uvRect.uvBottomRight.x, uvRect.uvBottomRight.y);
        sprite.setBottomLeft (uvRect.uvBottomLeft.x, uvRect.uvBottomLeft.y);
        sprite.setTopRight(uvRect.uvTopRight.x, uvRect.uvTopRight.y);
        sprite.setTopLeft   (uvRect.uvTopLeft.x, uvRect.uvTopLeft.y);
        sprite.setAnchor(0, 0, 0);
        sprite.resetColor();

        // Text was packed into the atlas in white, so the paint color passed in as backgroundColor
        // tints it back; the first text seen also becomes the scene label.
        if (bitmap instanceof TextTexture) {
            TextTexture text = (TextTexture) bitmap;

            if (batch.getLabel().length() == 0) {
                batch.setLabel(text.text);
            }

            sprite.setColor(backgroundColor);
            sprite.getBaseColor().setColor(backgroundColor);


        } else {
            sprite.setColor(component.color.argb);
            sprite.getBaseColor().setColor(component.color.argb);
        }

        sprite.setAlpha(255 * component.alpha);

        // Elements 12 and 13 of the local matrix are its x and y translation in OpenGL's
        // column-major layout.
        sprite.setPosition(component.localMatrix[12], component.localMatrix[13], 0);

        if (slot == 0 || slot == 1) {
            batch.setKey(sprite);
        } else {
            batch.setCornerKey(sprite);
        }
    }

    /**
     * Maps patch i of a QuadBatch onto the sprite. Patch 2 starts at float 60, so v0 is at 65, v2
     * at 70 and the header vertex at 80; floats 0 and 1 of a vertex give its position and floats 3
     * and 4 are scaled by the rect's UV span into corner offsets.
     */
    private void drawPatch(KeySprite sprite, int i, float[] vertices, AtlasRect uvRect, RenderItem component) {
        // each patch spans six vertices of five floats
        int v1Offset = i * 6 * 5;
        int v0Offset = (v1Offset + 5);
        int v2Offset = (v0Offset + 5);
        int headerOffset = (v2Offset + 10);

        final float width = (vertices[v0Offset] - vertices[v2Offset]);
        final float height = (vertices[v2Offset + 1] - vertices[v1Offset + 1]);

        final float TexWidth = (uvRect.uvBottomRight.x - uvRect.uvBottomLeft.x);
        final float TexHeight = (uvRect.uvBottomRight.y - uvRect.uvTopRight.y);

        sprite.resetColor();
        sprite.setWidth(width);
        sprite.setHeight(height);

        sprite.bottomRightOffset.set(vertices[headerOffset + 3] * TexWidth, vertices[headerOffset + 4] * TexHeight, 0);
        sprite.bottomLeftOffset.set(vertices[v1Offset + 3] * TexWidth, vertices[v1Offset + 4] * TexHeight, 0);
        sprite.topRightOffset.set(vertices[v0Offset + 3] * TexWidth, vertices[v0Offset + 4] * TexHeight, 0);
        sprite.topLeftOffset.set(vertices[v2Offset + 3] * TexWidth, vertices[v2Offset + 4] * TexHeight, 0);

        sprite.setAtlasRect(uvRect);
        sprite.setAnchor(vertices[v2Offset], vertices[v2Offset + 1], 0);

        sprite.setPosition(component.localMatrix[12], component.localMatrix[13], 0);

    }

    /**
     * Fills the batch from the display list and returns false as soon as the atlas cannot pack a
     * bitmap, leaving debugMessage set; the caller then clears the atlas and retries. Slot starts
     * at -1, so bitmap items before the first marker are packed but given no scene role.
     */
    final boolean renderList(GlKeyGroup batch, RenderBatch displayList) {
        Recycler currentComponent;
        RenderItem component;
        PooledKeyEvent marker;
        AtlasRect uvRect;
        int slot = -1;

        for (int i = 0; i < displayList.size(); i++) {

            currentComponent = displayList.get(i);

            if (currentComponent.element instanceof TextureItem) {
                TextureItem t = (TextureItem) currentComponent.element;
                if (!(t.texture instanceof PooledKeyEvent)) {
                    continue;
                }
                marker = (PooledKeyEvent) t.texture;
                slot = marker.slot;
                KeyGeometry key = marker.key;
                switch (marker.slot) {
                    case 0:
                        break;
                    case 3:
                    case 1:
                        break;
                    case 2:
                        break;
                    // Slot 8 binds the marker's key geometry to the current scene and slot 9
                    // commits that scene; other slots only change how later bitmaps are sorted.
                    case 8:
                        batch.getCurrent().setKeyGeometry(key);
                        break;
                    case 9:
                        batch.commitCurrent();
                        break;
                }
            } else if (currentComponent.element instanceof RenderItem) {
                component = (RenderItem) currentComponent.element;
                if (!(component.secondaryPaint instanceof BitmapSource)) {
                    continue;
                }
                int backgroundColor=0;
                BitmapSource bitmap = (BitmapSource) component.secondaryPaint;

                // The text is packed with its paint set to white and the color restored
                // afterwards; the saved color later tints the sprite.
                if (bitmap instanceof TextTexture) {
                    TextTexture textTexture = (TextTexture) bitmap;
                    backgroundColor = textTexture.paint.getColor();
                    textTexture.paint.setColor(0xFFFFFFFF);
                    uvRect = offscreenBuffer.pack(bitmap);
                    textTexture.paint.setColor(backgroundColor);
                } else {
                    uvRect = offscreenBuffer.pack(bitmap);
                }
                if (uvRect == null) {
                    if (bitmap instanceof TextTexture) {
                        TextTexture t = (TextTexture) bitmap;
                        debugMessage = "Text " + t.text + ";l " + (t.text == null ? "0" : t.text.length()) + ";w " + t.getWidth() + ";h " + t.getHeight() + ";s " + t.textSize;
                    } else {
                        debugMessage = "Bitmap w " + bitmap.getWidth() + ";h " + bitmap.getHeight();
                    }
                    return false;
                }

                KeyScene scene = batch.getCurrent();

                // Slots 0 to 3 record the normal label, pressed label, normal background and
                // pressed background of the scene.
                switch (slot) {
                    case 0: {
                        scene.addNormalLabel(uvRect);
                        break;
                    }

                    case 1: {
                        scene.addPressedLabel(uvRect);
                        break;
                    }

                    case 2: {
                        scene.setNormalBackground(uvRect);
                        break;
                    }

                    case 3: {
                        scene.setPressedBackground(uvRect);
                        break;
                    }
                }

                boolean useFallback = false;
                // A pressed background with no normal one puts the atlas fallback rect in as the
                // normal background, and that fallback is drawn instead.
                if (slot == 3 && scene.getNormalBackground() == null) {
                    useFallback = true;
                }


                if (slot == 2 || useFallback) {
                    scene.setWidth(component.width);
                    scene.setHeight(component.height);

                    AtlasRect rect = uvRect;
                    if (useFallback) {
                        rect = offscreenBuffer.getFallbackRect();
                        scene.setNormalBackground(rect);
                    }

                    // A QuadBatch gives one corner sprite per six-vertex patch; any other item
                    // becomes one sprite.
                    if (component instanceof QuadBatch) {
                        QuadBatch b = (QuadBatch) component;
                        int count = b.depth / 6;

                        for (int patchIndex = 0; patchIndex < count; patchIndex++) {
                            KeySprite s;
                            if (hasSpecialLayer) {
                                s = batch.getRenderTarget();
                            } else {
                                s = batch.getRenderTarget();
                            }
                            s.setUseOffset(true);
                            s.setAlpha(255f * component.alpha);
                            drawPatch(s, patchIndex, b.vertices, rect, component);
                            scene.setCornerKey(s);
                        }
                    } else {
                        drawSprite(batch.getRenderTarget(),slot, component, rect, scene, bitmap, backgroundColor);
                    }
                } else if (slot == 0) {
                    drawSprite(batch.getRenderTarget(), slot, component, uvRect, scene, bitmap, backgroundColor);
                }
            }
        }

        // Reached only when every bitmap in the list was packed.
        batch.onUpdate();
        return true;
    }

    public GlKeyGroup getBatch() {
        return drawBatch;
    }

    /**
     * The canvas must be a GLES20RecordingCanvas or the cast fails. The display list is marked
     * dirty and handed to a freshly obtained pooled state, so the offscreen stage rebuilds the
     * batch from it for this draw.
     */
    public void draw(Canvas canvas) {

        GLES20RecordingCanvas c = (GLES20RecordingCanvas) canvas;
        RenderBatch displayList = c.getDisplayList();
        displayList.markDirty();
        PooledEffectState pooledEffectState = PooledEffectState.obtain();
        pooledEffectState.setDisplayList(displayList);
        c.drawCommander(beginStage);
        c.drawCommander(offscreenStage, pooledEffectState);
        c.drawCommander(endStage);

    }

    public void setEffectHost(GlKeyboardRenderer effectHost) {
        this.effectHost = effectHost;
    }
}
