package cmcm.com.keyboard.themeapk.base;

/**
 * The app's start: the theme screen for the keyboard theme this app ships.
 */
public class LauncherActivity extends KeyboardThemeActivity {

    /** The theme id the keyboard app applies, the same as the Play Store link names. */
    @Override
    protected String provideThemeId() {
        return getString(R.string.theme_id);
    }

    /**
     * The version string comes from resources, next to the theme id.
     */
    @Override
    protected String provideThemeVersion() {
        return getString(R.string.theme_version);
    }

    @Override
    protected String provideThemeLabel() {
        return getString(R.string.app_name);
    }

    /** The theme's icon (the screen shows it in the consent overlay). */
    @Override
    protected int getThemeIcon() {
        return R.drawable.keyboard_theme_preview;
    }
}
