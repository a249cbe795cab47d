/*
 * Converts bytes to megabytes rounded to one decimal; 1572864 gives 1.5.
 */
package com.cmcm.gl.engine.util;

public class MemoryUtils {
    public static float toMegabytes(int bytes) {
        return Math.round(((float) bytes / 1024.0f) / 1024.0f * 10.0f) / 10.0f;
    }
}
