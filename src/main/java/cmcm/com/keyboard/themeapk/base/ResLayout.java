/*
 * Package-private int constants, each holding the same layout id as its R.layout field; only this
 * package can read them.
 */
package cmcm.com.keyboard.themeapk.base;

/** Layout ids of the screen (generated R). */
final class ResLayout {
    static final int activity_main = R.layout.activity_main;
    static final int theme_detail = R.layout.theme_detail;
    static final int europe_policy_layout = R.layout.europe_policy_layout;
    static final int launcher_guide_install_layout = R.layout.launcher_guide_install_layout;
    static final int virtual_keyboard = R.layout.virtual_keyboard;
}
