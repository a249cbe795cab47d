/*
 * Turns comma-separated text stored on a LayerConfig into GL texture wrap and blend settings and
 * writes the results back onto the same config. parseWrapState reads customName for the first
 * texture's S and T wrap modes and extraName for the second texture's, while parseBlendState reads
 * extraLabel for the source and destination blend factors. Each pair sets its enable flag only
 * when both entries are read without an exception, so an empty string leaves the flag false.
 */
package com.android.inputmethod.keyboard.glEffect.c.params;

import android.opengl.GLES20;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;

public class GlParamParser {
    public static void parseWrapState(LayerConfig config) {
        if (config.customName.length() > 0) {
            try {
                // Example: "GL_REPEAT,GL_MIRRORED_REPEAT" gives S = GL_REPEAT and T =
                // GL_MIRRORED_REPEAT. A single entry like "GL_REPEAT" throws on arrays[1], so
                // textureWrap ends up false even though textureWrapS was already set. Entries
                // after the second are ignored.
                String [] arrays = config.customName.split(",");
                config.textureWrapS = parseWrapMode(arrays[0]);
                config.textureWrapT = parseWrapMode(arrays[1]);
                config.textureWrap = true;
            } catch (Exception e) {
                config.textureWrap = false;
            }
        } else {
            config.textureWrap = false;
        }

        if (config.extraName.length() > 0) {
            try {
                // The second texture follows the same rules as the first. The two pairs are
                // independent, so one can be enabled while the other is not.
                String[] arrays = config.extraName.split(",");
                config.texture1WrapS = parseWrapMode(arrays[0]);
                config.texture1WrapT = parseWrapMode(arrays[1]);
                config.texture1Wrap = true;
            } catch (Exception e) {
                config.texture1Wrap = false;
            }
        } else {
            config.texture1Wrap = false;
        }
    }

    /**
     * Only the seven names below are recognised. Any other string, including a name with a leading
     * space, returns -1 rather than the GL_ONE initial value, because the default branch
     * overwrites it.
     */
    public static int parseBlendFactor(String strFactor) {
        int factor = GLES20.GL_ONE;
        switch (strFactor) {
        case "GL_ZERO":
            factor = GLES20.GL_ZERO;
            break;
        case "GL_ONE":
            factor = GLES20.GL_ONE;
            break;
        case "GL_SRC_COLOR":
            factor = GLES20.GL_SRC_COLOR;
            break;
        case "GL_ONE_MINUS_SRC_ALPHA":
            factor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
            break;
        case "GL_DST_ALPHA":
            factor =GLES20.GL_DST_ALPHA;
            break;
        case "GL_ONE_MINUS_DST_ALPHA":
            factor = GLES20.GL_ONE_MINUS_DST_ALPHA;
            break;
        case "GL_SRC_ALPHA":
            factor =GLES20.GL_SRC_ALPHA;
            break;
        default:
            factor = -1;
            break;
        }

        return factor;
    }

    public static void parseBlendState(LayerConfig config) {
        if (config.extraLabel.length() > 0) {
            try {
                // Example: "GL_SRC_ALPHA,GL_ONE_MINUS_SRC_ALPHA". An unknown name does not throw;
                // it stores -1 and useBlend still becomes true. Only a missing second entry turns
                // blending off.
                String [] array = config.extraLabel.split(",");
                config.blendSrc = parseBlendFactor(array[0]);
                config.blendDst = parseBlendFactor(array[1]);
                config.useBlend = true;
            } catch (Exception e) {
                config.useBlend = false;
            }
        } else {
            config.useBlend = false;
        }
    }


    /** The blend of extraLabel, as parseBlendState reads it. */
    public static void applyBlend(LayerConfig config) {
        parseBlendState(config);
    }

    /**
     * Unknown names fall through to the GL_CLAMP_TO_EDGE initial value, so this method never
     * signals a failure. Callers cannot tell a bad name from an explicit clamp.
     */
    public static int parseWrapMode(String strWrapMode) {

        int nWrapMode = GLES20.GL_CLAMP_TO_EDGE;
        switch (strWrapMode) {
        case "GL_CLAMP_TO_EDGE":
            nWrapMode = GLES20.GL_CLAMP_TO_EDGE;
            break;
        case "GL_REPEAT":
            nWrapMode = GLES20.GL_REPEAT;
            break;
        case "GL_MIRRORED_REPEAT":
            nWrapMode = GLES20.GL_MIRRORED_REPEAT;
            break;
        default:
            break;
        }

        return nWrapMode;
    }

}
