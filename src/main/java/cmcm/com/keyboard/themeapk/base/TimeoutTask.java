/*
 * When the timer fires, sends message 1 to the owner's UI handler, the handler that also gets
 * remote results.
 */
package cmcm.com.keyboard.themeapk.base;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final KeyboardThemeActivity owner;

    TimeoutTask(KeyboardThemeActivity keyboardThemeActivity) {
        this.owner = keyboardThemeActivity;
    }

    @Override
    public void run() {
        this.owner.uiHandler.sendEmptyMessage(1);
    }
}
