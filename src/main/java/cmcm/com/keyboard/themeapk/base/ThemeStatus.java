package cmcm.com.keyboard.themeapk.base;

/** State of the keyboard app this theme is applied to. */
public enum ThemeStatus {
    UnInstall, NeedUpdate, CanApply
}
