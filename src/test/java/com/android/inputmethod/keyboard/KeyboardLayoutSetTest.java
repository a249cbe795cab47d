/*
 * Builds a keyboard layout set the way the app does: a default config scaled by half, the default
 * keyboard size from resources, the language switch key on, voice input off and the current
 * subtype. It then checks the pixel bounds of four keys and the keyboard's height in the first
 * keyboard of the set.
 */
package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.common.SubtypeProvider;
import com.android.inputmethod.keyboard.utils.ResourceUtils;
import com.cmcm.core.config.KeyboardConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cmcm.com.keyboard.themeapk.base.config.DefaultKeyboardConfig;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class KeyboardLayoutSetTest {

    @Test
    public void keysStandAtTheirPlacesForTheScaledGeometry() {
        Context context = RuntimeEnvironment.getApplication();
        DefaultKeyboardConfig config = new DefaultKeyboardConfig(context);
        // A scale of 0.5 halves every key size and offset checked below.
        config.setScale(0.5f);
        KeyboardConfigManager.setConfig(config);
        Resources res = context.getResources();
        KeyboardLayoutSetBuilder builder = new KeyboardLayoutSetBuilder(context, new EditorInfo());
        builder.setKeyboardGeometry(ResourceUtils.getDefaultKeyboardWidth(res), ResourceUtils.getDefaultKeyboardHeight(res));
        builder.setLanguageSwitchKeyEnabled(true);
        builder.setVoiceInputKeyEnabled(false);
        builder.setSubtype(SubtypeProvider.getCurrentSubtype());

        // 400 px wide, 200dp high, both scaled by half: 200 x 100, four rows of 25
        Keyboard keyboard = builder.build().getKeyboard(0);
        // With 20 px keys, h sits half a key in on the second row at 10 + 5 * 20 = 110, m sits at
        // 150 = 7.5 key widths on the third row, and space is four keys wide.
        assertKey(keyboard.getKey('q'), 0, 0, 20, 25);
        assertKey(keyboard.getKey('h'), 110, 25, 20, 25);
        assertKey(keyboard.getKey('m'), 150, 50, 20, 25);
        assertKey(keyboard.getKey(' '), 40, 75, 80, 25);
        // A code that has no key in this layout yields null instead of throwing.
        assertNull(keyboard.getKey(-7));
        // Four rows of 25 px give 100.
        assertEquals(100, keyboard.getHeight());
    }

    /**
     * All four bounds are compared exactly, in whole pixels.
     */
    private static void assertKey(KeyGeometry key, int x, int y, int width, int height) {
        assertEquals(x, key.getX());
        assertEquals(y, key.getY());
        assertEquals(width, key.getWidth());
        assertEquals(height, key.getHeight());
    }
}
