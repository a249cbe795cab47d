/*
 * Builds a DIY theme folder in a temporary directory, holding a copied theme apk, a pressed key
 * image, a generated nine-patch for the normal key, a font and a JSON config. It then opens it
 * through DiyThemeContext with a diy URI whose path parameter names the folder. The test checks
 * the font colour and opacity from the config, the key background for the pressed and default
 * states, and the typeface.
 */
package com.android.inputmethod.theme.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.cmcm.core.config.KeyboardConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import cmcm.com.keyboard.themeapk.base.config.DefaultKeyboardConfig;

@RunWith(RobolectricTestRunner.class)
public class DiyThemeContextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void servesTheFoldersColoursKeyDrawablesAndFont() throws Exception {
        // The keyboard config is set before the theme context is made.
        KeyboardConfigManager.setConfig(new DefaultKeyboardConfig(RuntimeEnvironment.getApplication()));
        File dir = folder.getRoot();
        // target/resources.ap_ must already exist from the build, or the copy throws.
        Files.copy(Paths.get("target/resources.ap_"), new File(dir, "theme.apk").toPath());
        Files.copy(Paths.get("src/main/res/drawable/keyboard_theme_preview.png"),
                new File(dir, "btn_keyboard_key_pressed.png").toPath());
        // a nine-patch: black marks on its 1-px border stretch the middle
        BufferedImage patch = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
        // Columns 4 to 7 of the top row and rows 4 to 7 of the left column are marked, a 4 px
        // stretch region on each axis of the 12 x 12 image.
        for (int i = 4; i < 8; i++) {
            patch.setRGB(i, 0, 0xFF000000);
            patch.setRGB(0, i, 0xFF000000);
        }
        ImageIO.write(patch, "png", new File(dir, "btn_keyboard_key_normal.9.png"));
        try (InputStream font = getClass().getResourceAsStream("/fonts/AndroidClock.ttf")) {
            Files.copy(font, new File(dir, "font.ttf").toPath());
        }
        // -16711936 is the signed int form of 0xFF00FF00, the colour checked below.
        Files.write(new File(dir, "config").toPath(),
                "{\"fontColor\":-16711936,\"opacity\":128}".getBytes(StandardCharsets.UTF_8));

        DiyThemeContext theme = new DiyThemeContext("diy://theme?name=mine&path=" + dir.getAbsolutePath());
        assertEquals(0xFF00FF00, theme.getFontColor());
        assertEquals(128, theme.getOpacity());

        StateListDrawable keys = theme.getKeyBackground(dir.getAbsolutePath());
        // The pressed state must pick the PNG bitmap, and an empty state must still yield a
        // drawable.
        keys.setState(new int[]{android.R.attr.state_pressed});
        assertTrue(keys.getCurrent() instanceof BitmapDrawable);
        keys.setState(new int[]{});
        assertNotNull(keys.getCurrent());
        assertNotNull(theme.getTypeface());
    }
}
