/*
 * Static helpers that read facts about the device and this package, used for the guide text and
 * the consent check. getCountryCode tries telephony first and then the default locale, and
 * getChannel reads the manifest meta-data.
 */
package cmcm.com.keyboard.themeapk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class AppUtils {

    /**
     * Country of the user, lower case: the SIM's, else the network's, else the locale's.
     */
    public static String getCountryCode(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            // A null or empty SIM country falls back to the network country. For example, SIM ""
            // with network "FR" gives "fr".
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the lower-casing the same whatever the device locale is. For example,
        // "IT" becomes "it", which matches PolicyState's lower-case list.
        return country.toLowerCase(Locale.US);
    }

    /**
     * Distribution channel of this APK: the manifest's meta-data CHANNEL, or null.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any meta-data type is turned into a string, so an integer 100 gives "100". No
            // meta-data bundle, or no CHANNEL key, gives null.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? null : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
