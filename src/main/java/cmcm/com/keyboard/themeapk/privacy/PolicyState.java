package cmcm.com.keyboard.themeapk.privacy;

import java.util.Arrays;
import java.util.List;

import cmcm.com.keyboard.themeapk.base.KeyboardThemeActivity;
import cmcm.com.keyboard.themeapk.base.utils.AppUtils;
import cmcm.com.keyboard.themeapk.settings.ThemeSettings;

/**
 * Whether the consent overlay must be shown: it applies to users in the EU/EEA, UK and Switzerland
 * and is answered through {@link ThemeSettings}.
 */
public class PolicyState {
    private static final List<String> COUNTRIES = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee",
            "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es",
            "se", "is", "li", "no", "gb", "ch");

    public static boolean isPolicyAccepted() {
        return ThemeSettings.isThemeEnabled();
    }

    public static boolean isEnabled() {
        return COUNTRIES.contains(AppUtils.getCountryCode(KeyboardThemeActivity.getAppContext()));
    }
}
