/*
 * Reads the system status bar height in pixels through reflection on the platform's internal
 * dimension resources.
 */
package com.cmcm.gl.engine.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 状态栏适配工具
 */
public class StatusBarUtils {

    public static boolean enabled = false;

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field value is a resource id, parsed from its string form before the pixel-size
            // lookup.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private static int sDefaultDensity = 1;
}
