/*
 * Public int constants, each equal to its R.string field, so code outside this package can read
 * them. theme_detail_btn__install and theme_detail_btn_update are texts that ThemeDetail also sets
 * on its button.
 */
package cmcm.com.keyboard.themeapk.base;

/** String ids of the screen and the keyboard config (generated R). */
public final class ResString {
    public static final int theme_changing_fail = R.string.theme_changing_fail;
    public static final int keyboard_guide_uninstall_word = R.string.keyboard_guide_uninstall_word;
    public static final int keyboard_guide_content_word = R.string.keyboard_guide_content_word;
    public static final int theme_detail_btn__install = R.string.theme_detail_btn__install;
    public static final int theme_detail_btn_update = R.string.theme_detail_btn_update;
    public static final int subtype_generic = R.string.subtype_generic;
}
