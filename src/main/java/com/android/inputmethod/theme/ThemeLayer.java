package com.android.inputmethod.theme;

/**
 * The attributes of a theme layer that effects read as they were written: sizes in dp ("40dp") and the drift
 * particles' sway.
 */
public class ThemeLayer {
    public String amplitude;
    public String speed;
    public String size;
    public float frequency = 1f;
}
