/*
 * Checks GLRelativeLayout's sizing under AT_MOST and UNSPECIFIED specs and its refusal of circular
 * anchors. child adds a view with an id, a fixed size and rules given as verb-value pairs. measure
 * applies 1000 on both axes in the given mode, then lays the layout out at its measured size.
 */
package com.cmcm.gl.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.RelativeLayout;

import com.cmcm.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLRelativeLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private GLView child(GLRelativeLayout layout, int id, int w, int h, int... rules) {
        GLView view = new GLView(context);
        view.setId(id);
        GLRelativeLayout.LayoutParams lp = new GLRelativeLayout.LayoutParams(w, h);
        // Rules come as pairs of verb and value: TRUE for parent rules and a sibling's id for
        // sibling rules.
        for (int i = 0; i < rules.length; i += 2) {
            lp.addRule(rules[i], rules[i + 1]);
        }
        layout.addView(view, lp);
        return view;
    }

    private static void measure(GLRelativeLayout layout, int mode) {
        int spec = GLView.MeasureSpec.makeMeasureSpec(1000, mode);
        layout.measure(spec, spec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    @Test
    public void aWrappingLayoutTakesTheSizeOfItsChildrenAndCentresInThatSize() {
        GLRelativeLayout layout = new GLRelativeLayout(context);
        // This child is added before its anchor, so only the sort puts it after child 1.
        GLView centred = child(layout, 2, 60, 20, RelativeLayout.BELOW, 1, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        child(layout, 1, 100, 40);
        measure(layout, GLView.MeasureSpec.AT_MOST);
        // The width is child 1's 100 and the height is child 1's 40 plus child 2's 20; centring in
        // 100 puts the 60-wide child at 20.
        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(60, layout.getMeasuredHeight());
        assertEquals(20, centred.getLeft());
        assertEquals(40, centred.getTop());
    }

    @Test
    public void aLayoutWithAnOpenSizeGivesItsChildrenTheRoomTheyAskFor() {
        GLRelativeLayout layout = new GLRelativeLayout(context);
        GLView fixed = child(layout, 1, 100, 40);
        int open = GLView.MeasureSpec.makeMeasureSpec(0, GLView.MeasureSpec.UNSPECIFIED);
        layout.measure(open, open);
        // With no size given, the fixed child still gets exactly 40, and the layout takes 100 x 40
        // from it.
        assertEquals(40, fixed.getMeasuredHeight());
        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(40, layout.getMeasuredHeight());
    }

    @Test(expected = IllegalStateException.class)
    public void siblingsPlacedAgainstEachOtherInACircleAreRefused() {
        GLRelativeLayout layout = new GLRelativeLayout(context);
        child(layout, 1, 10, 10, RelativeLayout.ABOVE, 2);
        child(layout, 2, 10, 10, RelativeLayout.ABOVE, 1);
        // Each child is ABOVE the other, so the sort places neither and throws.
        measure(layout, GLView.MeasureSpec.EXACTLY);
    }
}
