/*
 * Receives the remote theme-apply result, stops the activity's timeout timer, and forwards the
 * result code to the activity's UI handler as the message's what value.
 */
package cmcm.com.keyboard.themeapk.base;

import android.os.RemoteException;

import com.cmcm.keyboard.theme.ThemeApplyCallbackStub;

class RemoteCallback extends ThemeApplyCallbackStub {
    final KeyboardThemeActivity owner;

    RemoteCallback(KeyboardThemeActivity keyboardThemeActivity) {
        this.owner = keyboardThemeActivity;
    }

    @Override
    public void onThemeApplied(int result) throws RemoteException {
        // The timer may not be set yet, hence the null check; cancelling it stops a still-pending
        // timeout task from posting its own message.
        if (this.owner.timeoutTimer != null) {
            this.owner.timeoutTimer.cancel();
        }
        this.owner.uiHandler.sendEmptyMessage(result);
    }
}
