package cmcm.com.keyboard.themeapk.base;

/** Drawable ids of the keyboard config (generated R). */
public final class ResDrawable {
    public static final int ic_ime_switcher_dark = R.drawable.ic_ime_switcher_dark;
}
