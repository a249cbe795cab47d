package cmcm.com.keyboard.themeapk.privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmcm.com.keyboard.themeapk.base.R;
import cmcm.com.keyboard.themeapk.base.view.EuropeProtocolView;
import cmcm.com.keyboard.themeapk.base.view.ThemeViewListener;
import cmcm.com.keyboard.themeapk.settings.ThemeSettings;

@RunWith(RobolectricTestRunner.class)
public class PolicyStateTest {

    /** What ThemeViewCallback writes for each answer. */
    static class Answer implements ThemeViewListener {
        @Override
        public void onThemeEnabled() {
            ThemeSettings.setThemeEnabled(true);
        }

        @Override
        public void onThemeDisabled() {
            ThemeSettings.setThemeEnabled(false);
        }
    }

    @Test
    public void overlayShowsInEuropeUntilTheUserAccepts() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PolicyState.isEnabled());
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("DE");
        assertTrue(PolicyState.isEnabled());
        assertFalse(PolicyState.isPolicyAccepted());

        EuropeProtocolView view = (EuropeProtocolView) LayoutInflater.from(context).inflate(R.layout.europe_policy_layout, null);
        view.setOperateListener(new Answer());
        view.findViewById(R.id.policy_accept).performClick();
        assertTrue(PolicyState.isPolicyAccepted());
        view.findViewById(R.id.policy_decline).performClick();
        assertFalse(PolicyState.isPolicyAccepted());
    }
}
