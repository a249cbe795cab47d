package com.android.inputmethod.theme;

import java.util.ArrayList;

/**
 * The layers of one part of a keyboard theme (background, main, overlay, effect, top, layer view), as the theme
 * file holds them: {@code {"layers":{"lists":[...]}}}.
 */
public class ThemeLayerViewConfig {
    public Layers layers = new Layers();

    public static class Layers {
        public ArrayList<Layer> lists = new ArrayList<Layer>();
    }
}
