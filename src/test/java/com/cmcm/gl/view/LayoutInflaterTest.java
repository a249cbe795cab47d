/*
 * Inflates the keyboard layout resource into GL views and checks the frames its relative rules
 * produce at 1000 by 1600. A LayoutInflater subclass swaps the keyboard view class for
 * KeyboardSizedView and any other dotted class name for GLFrameLayout. As a result, only GL view
 * classes are built.
 */
package com.cmcm.gl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import cmcm.com.keyboard.themeapk.base.R;

import com.cmcm.gl.widget.GLFrameLayout;
import com.cmcm.gl.widget.GLRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflaterTest {

    /** Stands in for the keyboard view: as tall as its keyboard. */
    public static class KeyboardSizedView extends GLView {
        public KeyboardSizedView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is fixed at 600 whatever the spec says; width takes the spec's size.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 600);
        }
    }

    private static Rect frame(GLView v) {
        return new Rect(v.getLeft(), v.getTop(), v.getLeft() + v.getWidth(), v.getTop() + v.getHeight());
    }

    @Test
    public void keyboardLayoutInflatesIntoGlViewsPlacedByItsRelativeRules() {
        Context context = RuntimeEnvironment.getApplication();
        // the layout's own view classes are left out of this test: GL views stand in for them
        LayoutInflater inflater = new LayoutInflater(context) {
            @Override
            protected GLView createView(String name, AttributeSet attrs) {
                // Names without a dot pass through unchanged to the inflater's own lookup.
                if (name.endsWith(".BaseKeyboardView")) {
                    name = KeyboardSizedView.class.getName();
                } else if (name.indexOf('.') > 0) {
                    name = GLFrameLayout.class.getName();
                }
                return super.createView(name, attrs);
            }
        };
        GLRelativeLayout root = new GLRelativeLayout(context);
        // Inflating into a root attaches the layout and returns that same root.
        assertSame(root, inflater.inflate(R.layout.virtual_keyboard, root));
        root.measure(GLView.MeasureSpec.makeMeasureSpec(1000, GLView.MeasureSpec.EXACTLY),
                GLView.MeasureSpec.makeMeasureSpec(1600, GLView.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 1600);

        int strip = context.getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height);
        GLView keyboard = root.findViewById(R.id.keyboard_view);
        assertTrue(keyboard instanceof KeyboardSizedView);
        // The 600-high keyboard at the bottom of 1600 starts at 1600 - 600 = 1000.
        assertEquals(new Rect(0, 1000, 1000, 1600), frame(keyboard));
        // The suggestion strip sits directly above the keyboard and is strip pixels high.
        assertEquals(new Rect(0, 1000 - strip, 1000, 1000), frame(root.findViewById(R.id.suggestion_strip_view_group)));
        // The background spans from the strip's top down to the bottom edge.
        assertEquals(new Rect(0, 1000 - strip, 1000, 1600), frame(root.findViewById(R.id.bg_view)));
    }
}
