package cmcm.com.keyboard.themeapk.base.userbehavior;

import android.util.Log;

/**
 * Plain stand-in for the analytics reporter: there is no analytics server here, so each event is only
 * logged with its key/value pairs.
 */
public class UserBehaviorTracker {
    private static final String TAG = "UserBehavior";
    private static final UserBehaviorTracker instance = new UserBehaviorTracker();

    public static UserBehaviorTracker getInstance() {
        return instance;
    }

    public void report(boolean now, String event, String... keyValues) {
        StringBuilder line = new StringBuilder(event);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i(TAG, line.toString());
    }
}
