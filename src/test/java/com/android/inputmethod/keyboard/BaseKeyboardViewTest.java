/*
 * Checks the keyboard view that ScreenHost puts on screen, using the view found by its id with a
 * Typed listener attached before each test. One test schedules a delayed press and steps frames,
 * and the other sends a real down and up through the GL surface. Both then read the view's
 * pressedKey and the codes the listener received. The delayed test also counts visible particles
 * in the current theme's background atlas layers, which the press should set off.
 */
package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.a.a.a.resource.ViewportState;
import com.android.inputmethod.keyboard.glEffect.effects.AtlasEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.theme.ThemeManager;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.c3dengine.particle.RegionSource;
import com.cmcm.gl.view.GLView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cmcm.com.keyboard.themeapk.base.R;
import cmcm.com.keyboard.themeapk.base.ScreenHost;

/** The preview keyboard of the screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseKeyboardViewTest {

    /** Notes the codes of the keys pressed, as the screen's listener is told them. */
    static class Typed extends KeyboardActionAdapter {
        /**
         * Each pressed code is appended as a code point, so the string spells the keys in press
         * order, e.g. "q" after one press of q.
         */
        final StringBuilder codes = new StringBuilder();
        /**
         * Only the pointer id of the latest press; each press overwrites it.
         */
        int pointerId;

        @Override
        public void onPressKey(int pointerId, int code, int repeatCount, boolean isSinglePointer) {
            this.pointerId = pointerId;
            codes.appendCodePoint(code);
        }
    }

    private BaseKeyboardView view;
    private final Typed typed = new Typed();

    /**
     * The listener is set only after the view is looked up, so presses made in a test reach typed.
     */
    @Before
    public void startScreen() throws Exception {
        ScreenHost.start();
        view = (BaseKeyboardView) GLEngine.getInstance().getContentView().findViewById(R.id.keyboard_view);
        view.setKeyboardActionListener(typed);
    }

    /** The sparks of the theme's background layer, which start at a pressed key. */
    private static int sparks() {
        // Sums visible particles over every AtlasEffect layer of the background group and skips
        // other layer kinds; the count is 0 when there are no such layers.
        int visible = 0;
        for (LayerEffect layer : ThemeManager.getInstance().getCurrentTheme().getEffectRenderer().getBackgroundLayer().getLayers()) {
            if (layer instanceof AtlasEffect) {
                RegionSource source = (RegionSource) layer.getRenderable();
                for (int i = 0; i < source.getCount(); i++) {
                    visible += source.getParticle(i).visible ? 1 : 0;
                }
            }
        }
        return visible;
    }

    @Test
    public void pressKeyDelayedPressesAfterTheDelayTellsTheListenerAndTheEffectsThenReleases() {
        // A 320 ms delay: the press must not have landed after 19 frames but must have by frame
        // 21; it must report pointer id -1, spark a few frames later, and be released by frame 29.
        KeyGeometry q = view.getKeyboard().getKey('q');
        view.pressKeyDelayed(q, 320);
        ScreenHost.frames(19);
        assertNull(view.pressedKey);
        assertEquals(0, sparks());
        ScreenHost.frames(2);
        assertSame(q, view.pressedKey);
        assertEquals("q", typed.codes.toString());
        assertEquals(-1, typed.pointerId);
        ScreenHost.frames(3);
        assertTrue(sparks() > 0);
        ScreenHost.frames(5);
        assertNull(view.pressedKey);
    }

    @Test
    public void aTouchOnAKeyPressesThatKeyUntilTheFingerLifts() {
        KeyGeometry h = view.getKeyboard().getKey('h');
        // The key's centre in the keyboard view's own coordinates.
        float x = h.getX() + h.getWidth() / 2f;
        float y = h.getY() + h.getHeight() / 2f;
        // Adds each view's left and top while walking up to turn the centre into surface
        // coordinates, e.g. a centre at x 20 in a view at left 0 inside a parent at left 10 gives
        // 30; it stops after adding the offset of the first view whose parent is not a GLView.
        for (GLView v = view; v != null; v = (GLView) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
            if (!(v.getParent() instanceof GLView)) {
                break;
            }
        }
        // Both events share one down time, so the up 50 ms later ends the same gesture.
        long now = SystemClock.uptimeMillis();
        GLEngine.getInstance().getGlSurface().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertSame(h, view.pressedKey);
        assertEquals("h", typed.codes.toString());
        GLEngine.getInstance().getGlSurface().onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertNull(view.pressedKey);
        // the tap reached the 3D theme's touch state too; it is taken by the theme's next frame, or here
        assertTrue(ViewportState.isTouchActive());
        // ViewportState is static, so the touch is cleared here to keep it from reaching later
        // tests.
        ViewportState.clearTouch();
    }
}
