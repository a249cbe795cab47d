package com.elbelix.engine.core.resource;

/** Where the theme overlay sits on screen: its vertical offset, which touch points are moved by. */
public class ThemeResourceConfig {
    private static float offsetY;

    public static void setOffsetY(float y) {
        offsetY = y;
    }

    public static float getOffsetY() {
        return offsetY;
    }
}
