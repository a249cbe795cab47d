package com.cmcm.keyboard.sdk;

import cmcm.com.keyboard.themeapk.base.R;

/**
 * Key states of the theme drawables' state lists.
 */
public final class ThemeAttrs {
    public static final int state_left_edge = R.attr.state_left_edge;
    public static final int state_right_edge = R.attr.state_right_edge;
    public static final int state_has_morekeys = R.attr.state_has_morekeys;
}
