/*
 * Refreshes the owning activity's theme detail when a package broadcast concerns one fixed
 * package, by asking the activity for a fresh theme status and handing it to the detail view.
 */
package cmcm.com.keyboard.themeapk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
    final KeyboardThemeActivity owner;

    PackageChangeReceiver(KeyboardThemeActivity keyboardThemeActivity) {
        this.owner = keyboardThemeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the intent's data URI; broadcasts for
        // other packages, or arriving before the detail view exists, are ignored.
        if ("panda.keyboard.emoji.theme".equals(intent.getData().getSchemeSpecificPart()) && this.owner.themeDetail != null) {
            this.owner.themeDetail.setLauncherStatus(this.owner.getThemeStatus());
        }
    }
}
