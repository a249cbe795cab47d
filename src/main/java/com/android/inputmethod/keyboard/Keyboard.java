package com.android.inputmethod.keyboard;

import java.util.List;

/**
 * A keyboard laid out for one width and height.
 */
public class Keyboard {
    private final List<KeyGeometry> keys;
    private final int width;
    private final int height;

    public Keyboard(List<KeyGeometry> keys, int width, int height) {
        this.keys = keys;
        this.width = width;
        this.height = height;
    }

    public List<KeyGeometry> getKeys() {
        return keys;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The key that types the code point, or null.
     */
    public KeyGeometry getKey(int code) {
        for (KeyGeometry key : keys) {
            if (key.getCode() == code) {
                return key;
            }
        }
        return null;
    }
}
