package com.android.inputmethod.keyboard.glEffect;

import android.text.TextUtils;
import android.view.Gravity;

import com.android.inputmethod.keyboard.glEffect.layer.TouchMode;
import com.cmcm.gl.engine.scene.RgbaColor;

public class EffectUtils {

    /**
     * Parses a gravity string into {@link Gravity} flags.
     * @param s String like "center_horizontal|top"
     * @return the combined gravity flags
     */
    public static int parseGravity(String s) {

        int gravity = 0;
        if (!TextUtils.isEmpty(s)) {
            String[] arr = s.split("\\|");
            for (int i = 0; i < arr.length; i++) {
                String gravityName = arr[i].toUpperCase().replace(" ", "");
                switch (gravityName) {
                    case "CENTER_HORIZONTAL":
                        gravity |= Gravity.CENTER_HORIZONTAL;
                        break;
                    case "LEFT":
                        gravity |= Gravity.LEFT;
                        break;
                    case "RIGHT":
                        gravity |= Gravity.RIGHT;
                        break;
                    case "TOP":
                        gravity |= Gravity.TOP;
                        break;
                    case "CENTER_VERTICAL":
                        gravity |= Gravity.CENTER_VERTICAL;
                        break;
                    case "BOTTOM":
                        gravity |= Gravity.BOTTOM;
                        break;

                }
            }
        }
        return gravity;
    }

    /**
     * Parses the value of an action effect (eg:<code>ACTION_DOWN|ACTION_UP</code>).
     *
     * @param s the action effect to parse
     * @param defaultMode the mode set on the result when an action effect is given
     * @return a flat version of the action effect
     */
    public static TouchMode parseActionEffect(String s, String defaultMode) {
        TouchMode effect = new TouchMode();

        if (!TextUtils.isEmpty(s)) {
            if (s.contains("ACTION_DOWN")) {
                effect.flags |= 1;
            }
            if (s.contains("ACTION_MOVE")) {
                effect.flags |= 2;
            }
            if (s.contains("ACTION_UP")) {
                effect.flags |= 4;

            }
            effect.setMode(defaultMode);
        }
        return effect;
    }

    public static float[] flattenRects(int rects[]) {
        final RgbaColor color = new RgbaColor();
        if (rects == null) {
            return null;
        }
        final float result[] = new float[rects.length * 4];

        for (int i = 0; i < rects.length; i++) {
            color.setColor(rects[i]);
            result[i * 4 + 0] = color.redF;
            result[i * 4 + 1] = color.greenF;
            result[i * 4 + 2] = color.blueF;
            result[i * 4 + 3] = color.alphaF;
        }


        return result;
    }
}
