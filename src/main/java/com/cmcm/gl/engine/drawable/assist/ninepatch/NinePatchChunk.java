/*
 * Parses a binary nine-patch chunk, read in the platform's native byte order, into width and
 * height arrays, a color array and padding. decode reads a fixed header, checks the width and
 * height counts, then fills the three arrays in that order.
 */
package com.cmcm.gl.engine.drawable.assist.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
    public int[] colors;
    public int[] heights;
    public Rect padding = new Rect();
    public int[] widths;

    public static NinePatchChunk decode(byte[] chunk) {
        ByteBuffer b = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        // A zero first byte makes decode return null without reading any further.
        if (b.get() == (byte) 0) {
            return null;
        }
        NinePatchChunk result = new NinePatchChunk();
        result.widths = new int[b.get()];
        result.heights = new int[b.get()];
        result.colors = new int[b.get()];
        // Width and height counts must be even and nonzero; the color count is not checked.
        checkPatchSize(result.widths.length);
        checkPatchSize(result.heights.length);
        b.getInt();
        b.getInt();
        result.padding.left = b.getInt();
        result.padding.right = b.getInt();
        result.padding.top = b.getInt();
        result.padding.bottom = b.getInt();
        b.getInt();
        readInts(result.widths, b);
        readInts(result.heights, b);
        readInts(result.colors, b);
        return result;
    }

    private static void checkPatchSize(int patch) {
        if (patch == 0 || (patch & 1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + patch);
        }
    }

    private static void readInts(int[] buffer, ByteBuffer from) {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = from.getInt();
        }
    }
}
