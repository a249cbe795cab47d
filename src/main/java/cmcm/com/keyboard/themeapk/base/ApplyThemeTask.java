/*
 * Runs a theme-apply request for one package off the UI thread, passing the given callback through
 * to the bound keyboard service. doInBackground only delegates to applyTheme, which builds the
 * request string and sends it through the owner's keyboardManager.
 */
package cmcm.com.keyboard.themeapk.base;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.cmcm.keyboard.theme.IThemeApplyCallback;

import cmcm.com.keyboard.themeapk.base.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
    final IThemeApplyCallback callback;
    final KeyboardThemeActivity owner;
    final String packageName;

    ApplyThemeTask(KeyboardThemeActivity keyboardThemeActivity, String packageName, IThemeApplyCallback iThemeApplyCallback) {
        this.owner = keyboardThemeActivity;
        this.packageName = packageName;
        this.callback = iThemeApplyCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return applyTheme(params);
    }

    protected Void applyTheme(Void... params) {
        // The bare package name is the default payload; it is replaced by a JSON object with
        // PACKAGE_NAME and CN keys only when isThemeVersionAtLeast(0) holds.
        String payload = this.packageName;
        // Newer keyboard versions take the request as a JSON payload
        if (this.owner.isThemeVersionAtLeast(0)) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("PACKAGE_NAME", this.packageName);
                jSONObject.put("CN", AppUtils.getChannel(KeyboardThemeActivity.appContext));
            } catch (JSONException e) {
            }
            payload = jSONObject.toString();
        }
        try {
            this.owner.keyboardManager.applyTheme(payload, this.callback);
        } catch (RemoteException e2) {
            // Message 1 makes ResultHandler dismiss the install dialog and show the failure toast
            // on the UI thread, so no UI work happens on this background thread.
            this.owner.uiHandler.sendEmptyMessage(1);
        }
        return null;
    }
}
