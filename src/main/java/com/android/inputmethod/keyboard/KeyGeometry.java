package com.android.inputmethod.keyboard;

/**
 * One key of a {@link Keyboard}: its code, its label and its place in the keyboard, in pixels.
 */
public class KeyGeometry {
    private final int code;
    private final String label;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public KeyGeometry(int code, String label, int x, int y, int width, int height) {
        this.code = code;
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
