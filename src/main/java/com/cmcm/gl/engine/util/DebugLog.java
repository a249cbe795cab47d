/*
 * Logging hook with an empty body, so every call produces no output.
 */
package com.cmcm.gl.engine.util;

public class DebugLog {
    public static void log(String tag, String s) {
    }

}
