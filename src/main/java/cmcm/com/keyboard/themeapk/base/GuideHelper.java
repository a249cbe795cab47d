/*
 * Builds a text from the package name, its version name, the country code and the manifest
 * channel, then shows it in an alert over the given activity. Showing it sets the shared
 * suppressed flag.
 */
package cmcm.com.keyboard.themeapk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import cmcm.com.keyboard.themeapk.base.utils.AppUtils;

/**
 * The hidden guide: a dialog with what this build is (package, version, country, channel), shown once.
 */
class GuideHelper {
    /**
     * Static, so every instance shares it. showGuide sets it to true and nothing here sets it
     * back.
     */
    static boolean suppressed = false;
    final Context context;

    GuideHelper(Context context) {
        this.context = context;
    }

    void showGuide(Activity activity) {
        suppressed = true;
        String version = null;
        try {
            // On NameNotFoundException the version stays null, and string concatenation then
            // writes "version: null". A null channel likewise reads "channel: null".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //
        }
        String text = "package: " + context.getPackageName() + "\nversion: " + version
                + "\ncountry: " + AppUtils.getCountryCode(context) + "\nchannel: " + AppUtils.getChannel(context);
        // The OK button has a null listener, so pressing it only closes the alert.
        new AlertDialog.Builder(activity).setTitle(R.string.guide_title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
