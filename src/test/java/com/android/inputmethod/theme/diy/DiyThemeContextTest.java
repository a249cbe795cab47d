package com.android.inputmethod.theme.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import cmcm.com.keyboard.themeapk.base.config.DefaultKeyboardConfig;

@RunWith(RobolectricTestRunner.class)
public class DiyThemeContextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void servesTheFoldersColoursAndKeyDrawables() throws Exception {
        KeyboardConfigManager.setConfig(new DefaultKeyboardConfig(RuntimeEnvironment.getApplication()));
        File dir = folder.getRoot();
        Files.copy(Paths.get("target/resources.ap_"), new File(dir, "theme.apk").toPath());
        Files.copy(Paths.get("src/main/res/drawable/keyboard_theme_preview.png"),
                new File(dir, "btn_keyboard_key_pressed.png").toPath());
        Files.write(new File(dir, "config").toPath(),
                "{\"fontColor\":-16711936,\"opacity\":128}".getBytes(StandardCharsets.UTF_8));

        DiyThemeContext theme = new DiyThemeContext("diy://theme?name=mine&path=" + dir.getAbsolutePath());
        assertEquals(0xFF00FF00, theme.getFontColor());
        assertEquals(128, theme.getOpacity());

        StateListDrawable keys = theme.getKeyBackground(dir.getAbsolutePath());
        keys.setState(new int[]{android.R.attr.state_pressed});
        assertTrue(keys.getCurrent() instanceof BitmapDrawable);
        keys.setState(new int[]{});
        assertNull(keys.getCurrent());
    }
}
