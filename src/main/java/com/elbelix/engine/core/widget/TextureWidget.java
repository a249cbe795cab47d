/*
 * Adds a bitmap texture to a Widget. prepareRender maps texturePath, byName and repeat to a shared
 * BitmapCache and marks it used while the node is visible and not fully transparent. drawNode
 * calls drawTexture, which uploads and sizes the texture before the node draws. load and
 * updateSize act only in the tick markUsed ran, so prepareRender must run before drawNode in the
 * same frame.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.RenderContext;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public class TextureWidget extends Widget {

    /**
     * True means texturePath is a name for the renderer's resource loader; false means an integer
     * resource id.
     */
    protected boolean byName = true;

    /**
     * Empty means no texture, and prepareRender and drawTexture then do nothing.
     */
    protected String texturePath = "";

    protected BitmapCache textureCache;

    protected boolean repeat = false;

    protected ThemeRenderer owner;

    public TextureWidget(ThemeRenderer owner, DisplayContainer node) {
        super(owner, node);
        this.owner = owner;
    }

    public TextureWidget(ThemeRenderer owner) {
        super(owner);
        this.owner = owner;
    }

    public static TextureWidget applyAttributes(Map<String, String> attributes, TextureWidget widget) {
        Widget.applyAttributes(attributes, widget);
        if (attributes.containsKey("texture")) {
            widget.setTexturePath(attributes.get("texture"));
        }
        if (attributes.containsKey("textureType")) {
            widget.setTextureType(attributes.get("textureType"));
        }
        return widget;
    }

    @Override
    public void drawNode() {
        drawTexture();
        super.drawNode();
    }

    @Override
    public ParameterObject invoke(String command, ParameterObject... params) {
        ParameterObject result = null;
        // Handled commands return null; others go to Widget.invoke.
        if ("texture".equals(command)) {
            setTexturePath(params[0].mSValue);
        } else if ("textureType".equals(command)) {
            setTextureType(params[0].mSValue);
        }else {
            result = super.invoke(command, params);
        }
        return result;
    }

    @Override
    public void prepareRender(RenderContext context) {
        super.prepareRender(context);
        if (texturePath != null && texturePath.length() > 0) {
            // A cache is obtained again only when path, lookup mode or wrap mode change; the node
            // keeps that cache's Texture object as it is uploaded or released.
            if (textureCache == null || !textureCache.matches(owner, texturePath, byName, repeat)) {
                textureCache = BitmapCache.obtain(owner, texturePath, byName, repeat);
                node.texture(textureCache.getTexture());
            }
            // Hidden or fully transparent nodes are not marked, so trimCache may release their
            // texture.
            if (textureCache != null && node.visible() && node.alpha() > 0.0f) {
                textureCache.markUsed();
            }
        }
    }

    public void setTexturePath(String asset) {
        this.texturePath = asset;
    }

    public void setTextureType(String type) {
        // Only exactly "repeat" turns repeat on; a null type throws NullPointerException.
        if (type.equals("repeat")) {
            setRepeat(true);
        } else {
            setRepeat(false);
        }
    }

    public void drawTexture() {
        if (texturePath != null && texturePath.length() > 0) {
            // Uses the same visibility test as prepareRender, so only marked caches are loaded.
            if (textureCache != null && node.visible() && node.alpha() > 0.0f) {
                textureCache.load();
                textureCache.updateSize();
            }
        }
    }

    /**
     * Takes effect at the next prepareRender, which obtains a cache for the new wrap mode.
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

}
