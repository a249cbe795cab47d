/*
 * Publishes the bound theme controller on the owner activity and reads its current theme once the
 * service connects. Code that needs the service before it is up calls markConnectPending, so the
 * update dialog is shown from onServiceConnected instead.
 */
package cmcm.com.keyboard.themeapk.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cmcm.keyboard.theme.ThemeApplyControllerStub;

class KeyboardServiceConnection implements ServiceConnection {
    private boolean connectPending;
    final KeyboardThemeActivity owner;

    KeyboardServiceConnection(KeyboardThemeActivity keyboardThemeActivity) {
        this.owner = keyboardThemeActivity;
        this.connectPending = false;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.owner.keyboardManager = ThemeApplyControllerStub.asInterface(iBinder);
        try {
            // A failure here is only logged; the controller stays assigned and currentTheme keeps
            // whatever value it held before.
            this.owner.currentTheme = this.owner.keyboardManager.getCurrentTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.connectPending) {
            this.owner.showUpdateDialog();
            this.connectPending = false;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.owner.keyboardManager = null;
    }

    public void markConnectPending() {
        this.connectPending = true;
    }
}
