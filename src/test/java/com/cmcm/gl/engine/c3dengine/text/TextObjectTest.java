package com.cmcm.gl.engine.c3dengine.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcm.gl.engine.c3dengine.TestClock;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.shader.ShaderPrograms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextObjectTest {

    private static void frame(TestClock clock, final TextObject text) {
        clock.frame(new Runnable() {
            @Override
            public void run() {
                text.dispatchDraw();
            }
        });
    }

    @Test
    public void textIsDrawnIntoATextureOfItsSizeAndTheSpriteTakesIt() {
        TestClock clock = new TestClock();
        GlMatrixState.reset();
        ShaderPrograms.initPrograms();
        TextObject text = new TextObject();
                text.setText("hello");
        frame(clock, text);
        float width = text.width(), height = text.height();
        assertTrue(width > 1 && height > 1);
        assertEquals(width, text.texture().getWidth(), 0);
        assertEquals(height, text.texture().getHeight(), 0);

        text.setText("hello world");
        frame(clock, text);
        assertTrue(text.width() > width);
        assertEquals(height, text.height(), 0);
        assertEquals(text.width(), text.texture().getWidth(), 0);
    }

    @Test
    public void leftAlignedTextStartsAtThePosition() {
        TestClock clock = new TestClock();
        GlMatrixState.reset();
        ShaderPrograms.initPrograms();
        TextObject text = new TextObject();
        text.setText("left");
        text.setHorizonAlign(0);
        frame(clock, text);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < text.points().count(); i++) {
            min = Math.min(min, text.points().getX(i));
            max = Math.max(max, text.points().getX(i));
        }
        assertEquals(0, min, 1e-4);
        assertEquals(text.width(), max, 1e-4);
    }
}
