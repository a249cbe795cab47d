package cmcm.com.keyboard.themeapk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.DeadObjectException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.inputmethod.theme.ThemeManager;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.keyboard.theme.IThemeApplyCallback;
import com.cmcm.keyboard.theme.ThemeManagerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cmcm.com.keyboard.themeapk.base.view.InstallDialog;
import cmcm.com.keyboard.themeapk.base.view.ThemeDialog;

/** Apply, end to end with the keyboard app's stand-in, and the screen's lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApplyThemeTest {
    /**
     * The exact store page expected whenever the keyboard app is missing or must be updated. It
     * names the keyboard app's id and carries an encoded referrer naming this package, and the
     * tests compare it character for character.
     */
    private static final String PLAY_PAGE = "https://play.google.com/store/apps/details?id=panda.keyboard.emoji.theme"
            + "&referrer=utm_source%3Dk_theme_cmcm.com.keyboard.themeapk.base%26cm_cn%3Dus";

    /** The background tasks the screen starts, run when the test says. */
    private final ArrayList<Runnable> background = new ArrayList<Runnable>();

    @Before
    public void holdBackgroundTasks() {
        // Routes the executor of Robolectric's paused AsyncTask shadow into the list, so tasks
        // wait there until apply runs them.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Clicks the status button, lets the binding and the background apply run and the answer arrive. */
    private void apply(LauncherActivity activity) {
        activity.findViewById(R.id.theme_controll).performClick();
        ScreenHost.frames(1);
        // Runs tasks first in, first out. A task that schedules another one appends it, and the
        // loop runs that as well, stopping only when the list is empty.
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        ScreenHost.frames(1);
    }

    private static Intent nextStarted(LauncherActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A start may go through the activity or through the application context, so the
        // activity's shadow is checked first, then the application's; the result is null if
        // neither started anything.
        return intent != null ? intent : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first Button whose text equals the label exactly, or
        // null when none matches.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void applyWithTheKeyboardAppAppliesThisThemeAndOpensTheThemeCenter() throws Exception {
        ThemeManagerService keyboardApp = ScreenHost.installKeyboardApp(1);
        LauncherActivity activity = ScreenHost.start().get();
        apply(activity);
        // The install dialog is the first dialog shown during apply.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof InstallDialog);
        assertEquals("cmcm.com.keyboard.themeapk.base", keyboardApp.getCurrentTheme());
        Intent center = nextStarted(activity);
        assertEquals("cmcm.keyboard.theme.center", center.getAction());
        assertEquals(ScreenHost.KEYBOARD_APP, center.getPackage());
        assertTrue(center.getBooleanExtra("start_from_apk_apply_theme", false));
        // After starting the theme center the launcher finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedApplyShowsTheFailureToast() throws Exception {
        ScreenHost.installKeyboardApp(1);
        // the keyboard app's process has died under the binder
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(ScreenHost.KEYBOARD_APP, "com.cmcm.keyboard.theme.ThemeManagerService"),
                new ThemeManagerService() {
                    @Override
                    public void applyTheme(String payload, IThemeApplyCallback callback) throws DeadObjectException {
                        throw new DeadObjectException();
                    }
                });
        LauncherActivity activity = ScreenHost.start().get();
        apply(activity);
        assertEquals(activity.getString(R.string.theme_changing_fail), ShadowToast.getTextOfLatestToast());
        // On failure the install dialog is no longer showing and the screen stays open.
        assertFalse(activity.installDialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void whenTheKeyboardAppMustBeUpdatedFirstItsGuideOpensThePlayStorePage() throws Exception {
        ScreenHost.installKeyboardApp(1).requireInstall(true);
        LauncherActivity activity = ScreenHost.start().get();
        apply(activity);
        ThemeDialog guide = (ThemeDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // Finds the guide's update button by its label in the dialog's view tree and clicks it.
        withText(guide.getWindow().getDecorView(), activity.getString(R.string.theme_detail_btn_update)).performClick();
        Intent play = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(PLAY_PAGE, play.getDataString());
        // The intent is aimed at the Play Store app's package rather than at any handler of the
        // URL.
        assertEquals("com.android.vending", play.getPackage());
        // Clicking update also dismisses the guide.
        assertFalse(guide.isShowing());
    }

    @Test
    public void applyWithoutTheKeyboardAppOpensItsPlayStorePage() throws Exception {
        // installKeyboardApp is never called, so the keyboard app is absent.
        LauncherActivity activity = ScreenHost.start().get();
        apply(activity);
        Intent play = nextStarted(activity);
        assertEquals(PLAY_PAGE, play.getDataString());
        assertEquals("com.android.vending", play.getPackage());
    }

    @Test
    public void pauseResumeAndDestroyReleaseTheEngineAndTheRenderer() throws Exception {
        ActivityController<LauncherActivity> controller = ScreenHost.start();
        ShadowSensorManager sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        // The listener count follows the lifecycle: one while resumed, none after pause and none
        // after destroy.
        assertEquals(1, sensors.getListeners().size());
        controller.pause();
        assertEquals(0, sensors.getListeners().size());
        controller.resume();
        assertEquals(1, sensors.getListeners().size());

        // Robolectric's controller steps the activity through pause, stop and destroy in that
        // order before the release is checked.
        controller.pause().stop().destroy();
        assertEquals(0, sensors.getListeners().size());
        assertNull(ThemeManager.getInstance().getCurrentTheme());
        assertNull(GLEngine.getInstance().getContentView());
        assertNull(GLEngine.getInstance().getGlSurface().getParent());
        assertNull(controller.get().keyboardView.getKeyboard());
    }
}
