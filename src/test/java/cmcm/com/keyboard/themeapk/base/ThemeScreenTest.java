/*
 * Tests the launcher screen as ScreenHost starts it. It covers the consent overlay shown for a
 * European SIM, the layout and scripted typing of the keyboard preview, the status button's label
 * as the keyboard app is installed, updated and removed, and a hidden guide opened by volume-down
 * presses. Typed records each pressed key's code, so the preview's typing can be compared as a
 * string.
 */
package cmcm.com.keyboard.themeapk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.inputmethod.keyboard.KeyboardActionAdapter;
import com.android.inputmethod.theme.ThemeManager;
import com.cmcm.gl.engine.GLEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cmcm.com.keyboard.themeapk.privacy.PolicyState;

/** The theme screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeScreenTest {

    /** Notes the codes of the keys pressed. */
    static class Typed extends KeyboardActionAdapter {
        final StringBuilder codes = new StringBuilder();

        @Override
        public void onPressKey(int pointerId, int code, int repeatCount, boolean isSinglePointer) {
            // appendCodePoint turns each code into its character, so pressing h then e records
            // "he".
            codes.appendCodePoint(code);
        }
    }

    private static String buttonText(LauncherActivity activity) {
        return ((TextView) activity.findViewById(R.id.theme_controll)).getText().toString();
    }

    @Test
    public void firstStartInEuropeShowsTheConsentOverlayThatAcceptAndDeclineBothDismiss() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A German SIM country puts the device in Europe for the consent check.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("DE");
        // The same checks run once for each answer, each on a fresh start.
        for (int answer : new int[]{R.id.policy_accept, R.id.policy_decline}) {
            // Clearing preferences forgets the previous round's answer, so the overlay shows
            // again.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            ActivityController<LauncherActivity> controller = ScreenHost.start();
            LauncherActivity activity = controller.get();
            assertSame(activity.container, activity.policyView.getParent());
            assertNotNull(activity.blockerLayout.getParent());
            // While the overlay is up the status button has no click listener, so apply cannot be
            // reached.
            assertFalse(activity.findViewById(R.id.theme_controll).hasOnClickListeners());

            activity.policyView.findViewById(answer).performClick();
            assertNull(activity.policyView.getParent());
            assertNull(activity.blockerLayout.getParent());
            assertTrue(activity.findViewById(R.id.theme_controll).hasOnClickListeners());
            // Only accepting marks the policy as accepted; declining also dismisses the overlay
            // but leaves it unaccepted.
            assertEquals(answer == R.id.policy_accept, PolicyState.isPolicyAccepted());
            // Tears the screen down before the next round starts another.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void thePreviewIsBuiltOnceTheContainerIsLaidOutAndTypesHeydeisy() throws Exception {
        LauncherActivity activity = ScreenHost.start().get();
        assertEquals(activity.themeDetail.getParent(), activity.container);
        assertSame(activity.glContainer, GLEngine.getInstance().getContentView());
        assertEquals(activity.glContainer, activity.previewImage.getParent());
        // the keyboard spans the container's width, 200dp high at 2 px a dp, under the preview picture
        assertEquals(720, activity.keyboardView.getKeyboard().getWidth());
        assertEquals(400, activity.keyboardView.getHeight());
        // The picture gets the rest of the 640 dp × 2 = 1280 px height: 1280 minus 400 for the
        // keyboard, minus a further 80 px.
        assertEquals(1280 - 400 - 80, activity.previewImage.getHeight());

        Typed typed = new Typed();
        activity.keyboardView.setKeyboardActionListener(typed);
        // the 3D theme loads on a thread of its own, and the typing starts once it has
        for (int i = 0; i < 500 && ThemeManager.getInstance().isThemeLoading(); i++) {
            Thread.sleep(10);
        }
        // 60 frames, about 1 s of looper time, pass with nothing typed, so the typing starts later
        // than that.
        ScreenHost.frames(60);
        assertEquals("", typed.codes.toString());
        // Three more seconds of main-looper time let all eight scripted letters be typed.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("heydeisy", typed.codes.toString());
    }

    @Test
    public void theButtonReadsInstallUpdateOrApplyByTheKeyboardAppAndFollowsItsInstalls() throws Exception {
        LauncherActivity activity = ScreenHost.start().get();
        assertEquals("Install", buttonText(activity));
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", ScreenHost.KEYBOARD_APP, null));
        // Version 0 installs an older keyboard app, so the label should read Update; version 1
        // below makes it Apply.
        ScreenHost.installKeyboardApp(0);
        // The screen learns of the change through a package broadcast, as the system would send
        // it; a frame then lets it update the label.
        activity.sendBroadcast(added);
        ScreenHost.frames(1);
        assertEquals("Update", buttonText(activity));
        ScreenHost.installKeyboardApp(1);
        activity.sendBroadcast(added);
        ScreenHost.frames(1);
        assertEquals("Apply", buttonText(activity));

        // The package is removed first, so the screen finds it gone when the removal broadcast
        // arrives.
        shadowOf(activity.getPackageManager()).removePackage(ScreenHost.KEYBOARD_APP);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", ScreenHost.KEYBOARD_APP, null)));
        ScreenHost.frames(1);
        assertEquals("Install", buttonText(activity));
    }

    @Test
    public void seventeenQuickVolumeDownPressesOpenTheGuide() throws Exception {
        // The flag is static and outlives a test, so it is cleared first to let the guide show.
        GuideHelper.suppressed = false;
        LauncherActivity activity = ScreenHost.start().get();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Sixteen key-ups are one short of the count that opens the guide.
        for (int i = 0; i < 16; i++) {
            activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, up);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, up);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("version: 1\n"));
    }
}
