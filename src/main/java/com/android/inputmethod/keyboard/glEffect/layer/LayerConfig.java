/*
 * Plain mutable settings for one effect layer. They are filled elsewhere and read by EffectFactory
 * to build the layer's effect, shader, textures and placement. children lets one config hold
 * nested configs.
 */
package com.android.inputmethod.keyboard.glEffect.layer;

import com.android.inputmethod.theme.ThemeLayer;
import com.cmcm.gl.engine.scene.Vector3;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class LayerConfig {
    public ArrayList<LayerConfig> children;
    public float[] colors;
    public String customName = "";
    /**
     * Read by EffectFactory.parseDrawMode: exactly "POINTS" draws points, and any other value
     * draws triangles.
     */
    public String drawMode = "TRIANGLES";
    public String extraLabel = "";
    public String extraName = "";
    public String label;
    public String name;
    public String texture1Path;
    public String texturePath;
    public String type;
    /**
     * Both vertexShader and fragmentShader must be non-empty for EffectFactory to attach a custom
     * shader.
     */
    public String vertexShader;
    public String fragmentShader;
    public int blendSrc;
    public int blendDst;
    public int frameCount;
    public int layerFlags;
    public int layerIndex;
    /**
     * Selects the effect class in EffectFactory.createLayer; a value it does not list produces no
     * layer.
     */
    public int layerType;
    public int repeatCount;
    public int scaleSteps;
    public int[] intParams;
    public JsonObject json;
    public ThemeLayer sourceLayer;
    public Vector3 position = new Vector3();
    public Vector3 rotation = new Vector3();
    public Vector3 scale = new Vector3();
    public float fadeTime;
    public float[] floatParams;
    public float maxDistance = 0.0f;
    public float offsetX = 0;
    public float offsetY = 0;
    public float speed;
    public float touchDistance;
    public String blendMode = "";
    public int textureWrapS;
    public int textureWrapT;
    public int texture1WrapS;
    public int texture1WrapT;
    /**
     * While false, textureWrapS and textureWrapT are ignored; texture1Wrap gates the second
     * texture's wrap values the same way.
     */
    public boolean textureWrap = false;
    public boolean texture1Wrap = false;
    public boolean useBlend = false;
    public String animationName;
    public boolean[] touchAxes = {true, true};
    public TouchMode touchMode = new TouchMode();
}
