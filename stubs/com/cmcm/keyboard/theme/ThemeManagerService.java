package com.cmcm.keyboard.theme;

import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the separate keyboard app (package panda.keyboard.emoji.theme, service action
 * android.service.keyboardTheme.ManagerService): the binder the theme screen applies its theme through.
 * It remembers the theme it is asked to apply and answers 0 (applied), or 1 when the payload names no theme.
 * It answers 2 (install or update the keyboard app first) only after a test's own call to requireInstall.
 */
public class ThemeManagerService extends ThemeApplyControllerStub {
    private String currentTheme;
    private boolean installRequired;

    /** Makes the next applies answer 2, as a keyboard app that must be installed or updated first. */
    public void requireInstall(boolean required) {
        this.installRequired = required;
    }

    @Override
    public void applyTheme(String payload, IThemeApplyCallback callback) throws RemoteException {
        String theme;
        try {
            theme = new JSONObject(payload).optString("PACKAGE_NAME");
        } catch (JSONException e) {
            theme = payload;
        }
        int result = 0;
        if (installRequired) {
            result = 2;
        } else if (TextUtils.isEmpty(theme)) {
            result = 1;
        } else {
            currentTheme = theme;
        }
        callback.onThemeApplied(result);
    }

    @Override
    public String getCurrentTheme() {
        return currentTheme;
    }
}
