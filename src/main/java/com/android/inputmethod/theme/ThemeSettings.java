package com.android.inputmethod.theme;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.android.inputmethod.keyboard.glEffect.GlKeyboardRenderer;
import com.android.inputmethod.keyboard.glEffect.effects.ShaderQuadEffect;
import com.android.inputmethod.keyboard.glEffect.view.KeyboardBackgroundView;
import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.BitmapTexture;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The keyboard theme this app ships, in its assets under {@code keyboard/}: {@code theme.json} holds the layers of
 * each part (background, main, overlay, effect, top, layerView) and whether the 3D theme is drawn behind the keys
 * ({@code effectEnabled}); the files the layers name lie beside it.
 */
public class ThemeSettings {
    /**
     * Every name the theme gives is relative to this folder: "bg.png" opens "keyboard/bg.png".
     */
    private static final String FOLDER = "keyboard/";
    private final Context context;
    private boolean effectEnabled;
    private ThemeLayerViewConfig background, main, overlay, effect, top, layerView;
    private GlKeyboardRenderer renderer;

    public ThemeSettings(Context context) {
        this.context = context;
        // A missing or unreadable theme.json is only logged. Every part then stays null and
        // effects stay off.
        try (Reader reader = new InputStreamReader(open("theme.json"), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            // An absent effectEnabled counts as false.
            effectEnabled = root.has("effectEnabled") && root.get("effectEnabled").getAsBoolean();
            background = read(root, "background");
            main = read(root, "main");
            overlay = read(root, "overlay");
            effect = read(root, "effect");
            top = read(root, "top");
            layerView = read(root, "layerView");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the theme lacks the part, and the getters pass that null on. A present
     * part must hold layers.lists; its layers are parsed here, so their configs exist right after
     * loading.
     */
    private static ThemeLayerViewConfig read(JsonObject root, String part) {
        if (!root.has(part)) {
            return null;
        }
        ThemeLayerViewConfig config = new Gson().fromJson(root.get(part), ThemeLayerViewConfig.class);
        for (Layer layer : config.layers.lists) {
            layer.parse();
        }
        return config;
    }

    /** The renderer of this theme's effects, made at the first call (the GL engine must exist by then). */
    public GlKeyboardRenderer getEffectRenderer() {
        if (renderer == null) {
            renderer = new GlKeyboardRenderer(context, this);
        }
        return renderer;
    }

    /** True while the renderer's effects (its 3D theme) still load in the background. */
    boolean isLoading() {
        return renderer != null && renderer.hasEffects() && !renderer.isReady();
    }

    /**
     * Drops the renderer; the next getEffectRenderer builds a new one.
     */
    void release() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    public boolean isEffectEnabled() {
        return effectEnabled;
    }

    public ThemeLayerViewConfig getBackgroundConfig() {
        return background;
    }

    public ThemeLayerViewConfig getMainConfig() {
        return main;
    }

    public ThemeLayerViewConfig getOverlayConfig() {
        return overlay;
    }

    public ThemeLayerViewConfig getEffectConfig() {
        return effect;
    }

    public ThemeLayerViewConfig getTopConfig() {
        return top;
    }

    public ThemeLayerViewConfig getLayerViewConfig() {
        return layerView;
    }

    public Context getContext() {
        return context;
    }

    /** The theme's files are in this package's assets, not in a folder of their own. */
    public boolean isExternal() {
        return false;
    }

    public InputStream open(String name) throws IOException {
        return context.getAssets().open(FOLDER + name);
    }

    public InputStream openInputStream(String name) throws IOException {
        return open(name);
    }

    public AssetFileDescriptor openAssetFileDescriptor(String name) throws IOException {
        // openFd works only for assets stored uncompressed in the APK; a compressed one throws
        // FileNotFoundException.
        return context.getAssets().openFd(FOLDER + name);
    }

    /** The texts of a vertex and a fragment shader of the theme. */
    public String[] loadShaderSources(String vertexShader, String fragmentShader) {
        // An unreadable shader surfaces as IllegalArgumentException, an unchecked exception, so
        // callers need no IOException handling.
        try {
            return new String[]{ShaderQuadEffect.readText(open(vertexShader)),
                    ShaderQuadEffect.readText(open(fragmentShader))};
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A texture of the theme's image, decoded when it is first drawn. */
    public BaseTexture loadTexture(String name) {
        // Only the name is kept here; nothing is read until the texture is drawn.
        return new BitmapTexture(new ThemeTextureSource(this, name));
    }

    /** The view the theme's effects are drawn on, once the renderer has one. */
    public KeyboardBackgroundView getSurface() {
        // Returns null until the renderer exists.
        return renderer == null ? null : renderer.getBackgroundView();
    }
}
