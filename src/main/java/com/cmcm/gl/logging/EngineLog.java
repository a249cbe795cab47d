package com.cmcm.gl.logging;

import android.util.Log;

/** The engine's debug log. */
public class EngineLog {
    public static void log(String tag, String msg) {
        // Logs at debug level under the tag the caller passes.
        Log.d(tag, msg);
    }
}
