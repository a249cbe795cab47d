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

    ApplyThemeTask(KeyboardThemeActivity keyboardThemeActivity, String str, IThemeApplyCallback iThemeApplyCallback) {
        this.owner = keyboardThemeActivity;
        this.packageName = str;
        this.callback = iThemeApplyCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return applyTheme(params);
    }

    protected Void applyTheme(Void... params) {
        String str = this.packageName;
        // Newer keyboard versions take the request as a JSON payload
        if (this.owner.isThemeVersionAtLeast(0)) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("PACKAGE_NAME", this.packageName);
                jSONObject.put("CN", AppUtils.getChannel(KeyboardThemeActivity.appContext));
            } catch (JSONException e) {
            }
            str = jSONObject.toString();
        }
        try {
            this.owner.keyboardManager.applyTheme(str, this.callback);
        } catch (RemoteException e2) {
            this.owner.uiHandler.sendEmptyMessage(1);
        }
        return null;
    }
}
