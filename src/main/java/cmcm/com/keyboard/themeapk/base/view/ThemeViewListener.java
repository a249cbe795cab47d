package cmcm.com.keyboard.themeapk.base.view;

/**
 * Answer of the consent overlay.
 */
public interface ThemeViewListener {
    void onThemeEnabled();

    void onThemeDisabled();
}
