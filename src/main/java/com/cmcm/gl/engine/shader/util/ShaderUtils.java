package com.cmcm.gl.engine.shader.util;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.cmcm.gl.engine.graphics.debug.DebugInfoProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * GL error checks that log what went wrong, and reading shader sources from raw resources.
 */
public class ShaderUtils {
    private static final String TAG = "ShaderUtils";

    /** Drains the GL error flags and returns the first one, GL_NO_ERROR when none was set. */
    private static int takeError() {
        int first = GLES20.GL_NO_ERROR;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            if (first == GLES20.GL_NO_ERROR) {
                first = error;
            }
        }
        return first;
    }

    public static void checkGlErrorSimple(String op) {
        int error = takeError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
        }
    }

    public static void checkGlErrorSimpleWithParams(String op, int a, int b) {
        checkGlErrorSimple(op + " (" + a + ", " + b + ")");
    }

    /** Logs the error with the stack of the call that found it. */
    public static void checkGlError(String op) {
        int error = takeError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error, new Throwable(op));
        }
    }

    public static void checkGlErrorWithParams(String op, int a, int b) {
        checkGlError(op + " (" + a + ", " + b + ")");
    }

    /** Like checkGlError; when an error is found the provider's state is logged with it. */
    public static void checkGlErrorWithCallback(String op, int width, int height, int a, int b, DebugInfoProvider info) {
        int error = takeError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + " (" + width + "x" + height + ", " + a + ", " + b + "): glError " + error
                    + (info != null ? "\n" + info.getDebugInfo() : ""), new Throwable(op));
        }
    }

    public static String readRawResource(Context context, int resId) {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("cannot read raw resource " + resId, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
