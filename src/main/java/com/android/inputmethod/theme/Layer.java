package com.android.inputmethod.theme;

import android.graphics.Color;

import com.android.inputmethod.keyboard.glEffect.EffectUtils;
import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.TouchMode;
import com.cmcm.gl.engine.c3dengine.physics.DimensionParser;

import java.util.ArrayList;

/**
 * One layer of a keyboard theme as the theme file writes it (sizes as "12dp"); {@link #parse()} turns it into the
 * {@link LayerConfig} that EffectFactory builds the layer's effect from.
 */
public class Layer extends ThemeLayer {
    /** Effect kinds by name, as EffectFactory numbers them. */
    private static final String[] NAMES = {"Sprite", "Powder", "TouchSprite", "Text", "KeyColor", "Particle",
            "Group", "Relay", "Observer", "Video", "Physics", "Scene3D"};
    /**
     * TYPES[i] is the number for NAMES[i]; both arrays must keep the same length and order.
     */
    private static final int[] TYPES = {1, 3, 4, 5, 6, 7, 8, 20, 21, 22, 23, 28};
    /**
     * Positions are length strings like the other sizes, "0" unless set.
     */
    public String x, y, z;
    /** The effect kind, one of {@link #NAMES}. */
    public String type;
    /** When a background or overlay layer draws: "back" (under the keys), "upon" (over them), "click". */
    public String role;
    /** The effect's data file: sprite sheet, animation, emitters ("folder/file"), physics scene or video. */
    public String config;
    public String texture;
    public String texture1;
    public String vertexShader;
    public String fragmentShader;
    /** "x" or "y": the axis along which a touch does not move the effect. */
    public String touchFilter;
    /** The touch actions the layer reacts to ("ACTION_DOWN|ACTION_UP") and where ("keyboard", "suggestion"). */
    public String action;
    public String touchMode;
    public TouchMode touch;
    public String touchDistance;
    public String offsetX;
    public String offsetY;
    /** Size of a sprite, video or physics scene; -1 fills the drawing area. */
    public String width;
    public String height;
    public String gravity;
    public float rotation;
    /**
     * One factor scales all three axes.
     */
    public float scale = 1;
    public int frames;
    public int fps;
    /** Drift particles: how many start each second, and how long each lives (ms). */
    public int count;
    public int life;
    public float maxDistance;
    public String[] colors;
    public float[] params;
    public String blend;
    public String wrap;
    public String wrap1;
    public String drawMode;
    public ArrayList<Layer> children;
    /**
     * Gson skips transient fields; parse() fills this one.
     */
    private transient LayerConfig layerConfig;

    public Layer() {
        // With this no-argument constructor, a layer Gson reads without x, y or z keeps "0" for
        // each.
        this("0", "0", "0");
    }

    public Layer(String x, String y, String z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** A length as the theme writes it ("5dp", "3px" or "3") in pixels; 0 when absent. */
    public static float getValue(String value) {
        return DimensionParser.parseDimension(value);
    }

    /** The number EffectFactory builds the named kind of effect for; 0 (none) for an unknown name. */
    public static int getType(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return TYPES[i];
            }
        }
        return 0;
    }

    /**
     * Builds a new config on each call. getLayerConfig returns null until the first call.
     */
    public void parse() {
        LayerConfig c = new LayerConfig();
        c.layerType = getType(type);
        c.name = type;
        // A null role, blend, wrap or wrap1 becomes an empty string, so LayerConfig holds no null
        // there.
        c.type = role == null ? "" : role;
        c.label = config;
        c.animationName = config;
        c.texturePath = texture;
        c.texture1Path = texture1;
        c.vertexShader = vertexShader;
        c.fragmentShader = fragmentShader;
        c.position.set(getValue(x), getValue(y), getValue(z));
        c.rotation.set(0, 0, rotation);
        c.scale.set(scale, scale, scale);
        c.offsetX = getValue(offsetX);
        c.offsetY = getValue(offsetY);
        // A TouchMode set directly wins over the action and touchMode strings.
        c.touchMode = touch != null ? touch : EffectUtils.parseActionEffect(action, touchMode);
        // {moves along x, moves along y}: "x" gives {false, true}, "y" gives {true, false},
        // anything else or null gives {true, true}.
        c.touchAxes = new boolean[]{!"x".equals(touchFilter), !"y".equals(touchFilter)};
        c.touchDistance = getValue(touchDistance);
        c.maxDistance = maxDistance;
        c.speed = getValue(width);
        c.fadeTime = getValue(height);
        c.layerIndex = EffectUtils.parseGravity(gravity);
        c.frameCount = frames;
        c.layerFlags = fps;
        c.scaleSteps = count;
        c.repeatCount = life;
        if (colors != null) {
            c.intParams = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // parseColor takes "#RRGGBB" or "#AARRGGBB" ("#FF0000" gives 0xFFFF0000) and
                // throws IllegalArgumentException on text it cannot read.
                c.intParams[i] = Color.parseColor(colors[i]);
            }
            c.colors = EffectUtils.flattenRects(c.intParams);
        }
        c.floatParams = params;
        c.extraLabel = blend == null ? "" : blend;
        c.customName = wrap == null ? "" : wrap;
        c.extraName = wrap1 == null ? "" : wrap1;
        // Without drawMode, the config keeps the default LayerConfig sets.
        if (drawMode != null) {
            c.drawMode = drawMode;
        }
        if (children != null) {
            c.children = new ArrayList<LayerConfig>();
            for (Layer child : children) {
                // Each child is parsed here, so parsing the root parses the whole tree.
                child.parse();
                c.children.add(child.getLayerConfig());
            }
        }
        c.sourceLayer = this;
        layerConfig = c;
    }

    public LayerConfig getLayerConfig() {
        return layerConfig;
    }
}
