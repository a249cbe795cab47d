/*
 * Checks that a text object draws its text into a texture of its own size. When the text changes,
 * the sprite and its texture are resized. A second test checks that left-aligned text starts at
 * its position.
 */
package com.cmcm.gl.engine.c3dengine.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.ModelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextObjectTest {

    @Test
    public void textIsDrawnIntoATextureOfItsSizeAndTheSpriteTakesIt() throws Exception {
        TextObject text = new TextObject();
        text.setText("hello");
        ModelHost.show(text);
        float width = text.width(), height = text.height();
        assertTrue(width > 1 && height > 1);
        // Sprite and texture sizes match after the first frame.
        assertEquals(width, text.texture().getWidth(), 0);
        assertEquals(height, text.texture().getHeight(), 0);

        text.setText("hello world");
        // The new text is drawn at the next frame.
        GLHost.frame();
        assertTrue(text.width() > width);
        // Longer text on one line keeps the same height.
        assertEquals(height, text.height(), 0);
        assertEquals(text.width(), text.texture().getWidth(), 0);
    }

    @Test
    public void leftAlignedTextStartsAtThePosition() throws Exception {
        TextObject text = new TextObject();
        text.setText("left");
        // 0 selects left alignment.
        text.setHorizonAlign(0);
        ModelHost.show(text);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < text.points().count(); i++) {
            min = Math.min(min, text.points().getX(i));
            max = Math.max(max, text.points().getX(i));
        }
        assertEquals(0, min, 1e-4);
        // The points span from 0 to the width.
        assertEquals(text.width(), max, 1e-4);
    }
}
