/*
 * Turns theme-apply results into UI actions on the owner activity, keyed by message.what. Message
 * 0 opens the theme center or dismisses the install dialog, then finishes the activity. Message 1,
 * sent by ApplyThemeTask on RemoteException, dismisses the dialog and shows a failure toast.
 * Message 2 dismisses the dialog and shows the install guide.
 */
package cmcm.com.keyboard.themeapk.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ResultHandler extends Handler {
    final KeyboardThemeActivity owner;

    ResultHandler(KeyboardThemeActivity keyboardThemeActivity) {
        this.owner = keyboardThemeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        boolean notInstalled = true;
        switch (message.what) {
            case 0:
                if (this.owner.isThemeVersionAtLeast(0)) {
                    this.owner.openThemeCenter();
                } else if (this.owner.installDialog != null) {
                    this.owner.installDialog.dismiss();
                }
                this.owner.finish();
                return;
            case 1:
                if (this.owner.installDialog != null) {
                    this.owner.installDialog.dismiss();
                }
                Toast.makeText(this.owner, ResString.theme_changing_fail, Toast.LENGTH_LONG).show();
                return;
            case 2:
                if (this.owner.installDialog != null) {
                    this.owner.installDialog.dismiss();
                }
                ThemeStatus launcherStatus = this.owner.getThemeStatus();
                // notInstalled stays true only when getThemeStatus reports UnInstall; any other
                // status passes false to showInstallGuide.
                if (launcherStatus != ThemeStatus.UnInstall) {
                    notInstalled = false;
                }
                this.owner.showInstallGuide(notInstalled);
                return;
            default:
                return;
        }
    }
}
