/*
 * Checks how the keyboard's theme layer loads its theme off the main thread and reports to
 * listeners. load runs the host's queued background tasks on the test thread, drains the main
 * looper so posted results arrive, steps frames and asserts that the listener heard exactly once.
 * The tests then check whether the theme renderer ended up loaded after a good load, a failed
 * unpack, or a release during the load.
 */
package com.android.inputmethod.keyboard.glEffect.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.inputmethod.keyboard.glEffect.KeyboardHost;
import com.android.inputmethod.keyboard.glEffect.effects.ScaledEffect;
import com.android.inputmethod.theme.ThemeChangeListener;
import com.android.inputmethod.theme.ThemeManager;
import com.cmcm.core.config.KeyboardConfigManager;
import com.cmcm.theme.build.ThemeRenderer2;

import cmcm.com.keyboard.themeapk.base.config.DefaultKeyboardConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OverlayEffectTest {

    /** The screen, waiting for the theme to load before it types. */
    static class Screen implements ThemeChangeListener {
        /**
         * Counts playTypingAnimation calls; load expects exactly one.
         */
        int typed;

        @Override
        public void playTypingAnimation() {
            typed++;
        }
    }

    /** The 3D theme layer of the shipped theme: loads in the background (run here), then tells the screen. */
    static OverlayEffect load(KeyboardHost host, Screen screen) {
        ThemeManager themes = ThemeManager.getInstance();
        // Loading must already be under way once the host is built, before any background task has
        // run.
        assertTrue(themes.isThemeLoading());
        themes.addThemeLoadListener(screen);
        // The effect is taken before the tasks run, and its renderable is read only after loading.
        ScaledEffect layer = host.renderer.getBackgroundEffect();
        for (Runnable task : host.background) {
            task.run();
        }
        // Idling the main looper delivers whatever the background tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
        host.frames(3);
        assertFalse(themes.isThemeLoading());
        assertTrue(host.renderer.isReady());
        // Exactly one notification, whether the load succeeded or not.
        assertEquals(1, screen.typed);
        return (OverlayEffect) layer.getRenderable();
    }

    @Test
    public void theThemeLoadsInTheBackgroundAndTheScreenIsToldOnce() throws Exception {
        Screen screen = new Screen();
        OverlayEffect overlay = load(new KeyboardHost(), screen);
        assertTrue(overlay.renderer.isLoaded());
    }

    @Test
    public void aThemeThatCannotBeUnpackedFailsAndTheScreenIsToldAsWell() throws Exception {
        File themes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "themes");
        // A plain file named themes now sits in the files folder, and createNewFile returning true
        // shows it was not there before; the load still ends and tells the screen once, but the
        // theme stays unloaded.
        assertTrue(themes.createNewFile());
        Screen screen = new Screen();
        OverlayEffect overlay = load(new KeyboardHost(), screen);
        assertFalse(overlay.renderer.isLoaded());
    }

    @Test
    public void aThemeReleasedWhileItLoadsIsReleasedOnceItHasLoaded() throws Exception {
        final KeyboardHost host = new KeyboardHost();
        OverlayEffect overlay = (OverlayEffect) host.renderer.getBackgroundEffect().getRenderable();
        // The theme is kept before the release so that its state can still be read afterwards.
        ThemeRenderer2 theme = overlay.renderer;
        // the keyboard goes away once the load has begun (it asks for the files folder), and 300 ms pass
        KeyboardConfigManager.setConfig(new DefaultKeyboardConfig(RuntimeEnvironment.getApplication()) {
            // gone makes the release happen only on the first getContext call; later calls just
            // return the context.
            boolean gone;

            @Override
            public Context getContext() {
                if (!gone) {
                    gone = true;
                    host.renderer.release();
                    // Letting 300 ms pass on the main looper inside the load runs whatever the
                    // release scheduled before the load continues.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                }
                return super.getContext();
            }
        });
        // Only the first queued task runs here.
        host.background.get(0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        host.frames(2);
        // After the load finishes and a further 300 ms and two frames pass, the theme is not
        // loaded.
        assertFalse(theme.isLoaded());
    }
}
