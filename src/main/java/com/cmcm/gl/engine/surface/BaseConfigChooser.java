/*
 * Base for EGL config choosers that keeps the GlConfig. For client versions 2 and 3 it rewrites
 * the requested attribute list so that it also asks for an ES2- or ES3-renderable config; other
 * versions pass through unchanged.
 */
package com.cmcm.gl.engine.surface;

import android.opengl.EGL14;
import android.opengl.EGLExt;

import javax.microedition.khronos.egl.EGL10;

abstract class BaseConfigChooser implements EglConfigChooser {
    protected int[] attribs;
    final GlConfig config;

    public BaseConfigChooser(GlConfig config, int[] requestedAttribs) {
        this.config = config;
        attribs = appendRenderableType(requestedAttribs);
    }

    /**
     * Assumes attrs ends with one EGL_NONE. That slot is overwritten by the EGL_RENDERABLE_TYPE
     * key, then the value and a new EGL_NONE follow, so the array grows by 2. For example, 13
     * entries become 15, with the key at index 12.
     */
    private int[] appendRenderableType(int[] attrs) {
        if (config.clientVersion == 2 || config.clientVersion == 3) {
            int len = attrs.length;
            int[] newAttrs = new int[(len + 2)];
            System.arraycopy(attrs, 0, newAttrs, 0, len - 1);
            newAttrs[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
            if (config.clientVersion == 2) {
                newAttrs[len] = EGL14.EGL_OPENGL_ES2_BIT;
            } else {
                newAttrs[len] = EGLExt.EGL_OPENGL_ES3_BIT_KHR;
            }
            newAttrs[len + 1] = EGL10.EGL_NONE;
            return newAttrs;
        }
        return attrs;
    }
}
