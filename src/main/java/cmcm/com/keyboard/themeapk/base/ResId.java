/*
 * Package-private int constants, each holding the same view id as its R.id field, for code inside
 * this package.
 */
package cmcm.com.keyboard.themeapk.base;

/** View ids of the screen (generated R). */
final class ResId {
    static final int container = R.id.container;
    static final int keyboard_container = R.id.keyboard_container;
    static final int theme_controll = R.id.theme_controll;
    static final int guide_word_title = R.id.guide_word_title;
    static final int guide_word_content = R.id.guide_word_content;
    static final int bg_view = R.id.bg_view;
    static final int keyboard_view = R.id.keyboard_view;
    static final int suggestion_strip_view_group = R.id.suggestion_strip_view_group;
}
