/*
 * Throws an Error whose message is the given format string.
 */
package com.cmcm.gl.engine.util;

public class Assertions {
    public static void fail(Object errorMessage, String format) {
        throw new Error(format);
    }
}
