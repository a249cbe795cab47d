package com.android.inputmethod.theme.ninepatch;

/**
 * A stretchable range of a nine-patch, start inclusive and end exclusive, in pixels of the image.
 */
public class PatchDivision {
    public int start;
    public int end;

    public PatchDivision(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
