/*
 * Handles the confirm button of a ThemeDialog: it opens the market URL built from the owner
 * activity, passing on whether the keyboard is not installed, and then dismisses the dialog.
 */
package cmcm.com.keyboard.themeapk.base;

import android.view.View;

import cmcm.com.keyboard.themeapk.base.view.ThemeDialog;

class ConfirmClickListener implements View.OnClickListener {
    final boolean notInstalled;
    final ThemeDialog dialog;
    final KeyboardThemeActivity owner;

    ConfirmClickListener(KeyboardThemeActivity keyboardThemeActivity, boolean notInstalled, ThemeDialog themeDialog) {
        this.owner = keyboardThemeActivity;
        this.notInstalled = notInstalled;
        this.dialog = themeDialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.openMarketUrl(this.owner, KeyboardThemeActivity.buildThemeUrl(this.owner), this.notInstalled);
        this.dialog.dismiss();
    }
}
