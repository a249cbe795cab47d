/*
 * Checks the GL view root on an engine shown in an activity under Robolectric, with the GL
 * callbacks called by hand on the test thread. The setup clears the engine singleton and shows a
 * fresh engine. It lays out two red views, each 100 wide and 50 high, along the bottom edge: right
 * against the right edge and left directly to its left. One frame is 16 ms of main-looper time;
 * the tests read recorded display lists, touch delivery, layout after param changes and
 * render-node transforms.
 */
package com.cmcm.gl.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.GLRenderer;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.render2.GLRenderView;
import com.cmcm.gl.engine.render2.RenderNode;
import com.cmcm.gl.widget.GLRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GLViewRootImplTest {

    /** Fills itself with red and remembers the touches it gets. */
    static class RectView extends GLView {
        MotionEvent touched;

        RectView(Activity activity) {
            super(activity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touched = MotionEvent.obtain(event);
            return true;
        }
    }

    private GLEngine engine;
    private GLRelativeLayout content;
    private RectView left;
    private RectView right;
    private int width;
    private int height;

    /** An engine on a shown activity, its surface sized and ready, driven on this thread as a host drives it. */
    @Before
    public void showEngine() throws Exception {
        // Clearing the singleton by reflection makes getOrCreate build a new engine for each test.
        Field instance = GLEngine.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ScreenUtil.screenWidth = 0; // a new renderer sets up its camera for the screen size it is told
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine = GLEngine.getOrCreate(activity, false);
        activity.setContentView(engine.getRootLayout());
        // Idling lays out the root, so the surface has its size before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GLRenderView surface = engine.getGlSurface();
        width = surface.getWidth();
        height = surface.getHeight();
        GLRenderer renderer = engine.getRenderer();
        // The renderer callbacks get null GL arguments and run in order: created, then changed to
        // the surface size.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        // The surface is handed the holder of a SurfaceView that is never shown.
        SurfaceHolder holder = new SurfaceView(activity).getHolder();
        surface.surfaceCreated(holder);

        content = new GLRelativeLayout(activity);
        left = new RectView(activity);
        right = new RectView(activity);
        // Only right needs an id, because left anchors to it as 1 and nothing anchors to left.
        right.setId(1);
        content.addView(right, bottomLeftOf(100, 0));
        content.addView(left, bottomLeftOf(100, 1));
        engine.setContentView(content);
        // One frame measures, lays out and records the tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void aFrameRecordsTheTreeAndEachFrameReplaysItAtTheViewsPlaceOnScreen() {
        // The first item in right's display list is its red rect.
        RenderItem rect = (RenderItem) right.mRenderNode.getDisplayList().get(0).element;
        assertTrue(rect.visible);
        // The bounds are in screen terms: 100 wide at the right edge and 50 high at the bottom.
        assertEquals(new RectF(width - 100, height - 50, width, height), rect.bounds);
        assertArrayEquals(new float[]{1, 0, 0, 1}, rect.color.scaledFloats, 0);

        // After the colour is cleared and a frame is forced, the same item object comes back red,
        // so the frame writes into the recorded items again rather than replacing them.
        Arrays.fill(rect.color.scaledFloats, 0);
        engine.getViewRootImpl().invalidate();
        frame();
        assertSame(rect, right.mRenderNode.getDisplayList().get(0).element);
        assertArrayEquals(new float[]{1, 0, 0, 1}, rect.color.scaledFloats, 0);
    }

    @Test
    public void anInvalidatedViewIsRecordedAgainAndItsSiblingsAreNot() {
        Object leftList = left.mRenderNode.getDisplayList();
        Object rightList = right.mRenderNode.getDisplayList();
        left.invalidate();
        frame();
        // Only the invalidated view gets a new display list; its sibling keeps the old one.
        assertNotSame(leftList, left.mRenderNode.getDisplayList());
        assertSame(rightList, right.mRenderNode.getDisplayList());
    }

    @Test
    public void aTouchReachesTheViewUnderItInTheViewsCoordinates() {
        // x = width - 150 lies inside left, which spans width - 200 to width - 100; subtracting
        // left's origin gives (50, 40). The call returns true because RectView always consumes
        // touches.
        assertTrue(engine.getGlSurface().onTouchEvent(touch(MotionEvent.ACTION_DOWN, width - 150, height - 10)));
        assertEquals(50, left.touched.getX(), 0);
        assertEquals(40, left.touched.getY(), 0);
        assertNull(right.touched);
    }

    @Test
    public void theRestOfAGestureGoesToTheViewThatTookItsDown() {
        GLRenderView surface = engine.getGlSurface();
        surface.onTouchEvent(touch(MotionEvent.ACTION_DOWN, width - 150, height - 10));
        surface.onTouchEvent(touch(MotionEvent.ACTION_MOVE, width - 50, height - 10));
        surface.onTouchEvent(touch(MotionEvent.ACTION_UP, width - 50, height - 10));
        assertEquals(MotionEvent.ACTION_UP, left.touched.getAction());
        // The up lies over right's area yet goes to left, at x 150 in left's coordinates: width -
        // 50 minus width - 200.
        assertEquals(150, left.touched.getX(), 0);
        assertNull(right.touched);
    }

    /**
     * Height is always 50 with the view bottom-aligned; anchor 0 pins the view to the parent's
     * right edge, and any other value places it left of the view with that id.
     */
    private static GLRelativeLayout.LayoutParams bottomLeftOf(int width, int anchor) {
        GLRelativeLayout.LayoutParams lp = new GLRelativeLayout.LayoutParams(width, 50);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(anchor == 0 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.LEFT_OF, anchor == 0 ? RelativeLayout.TRUE : anchor);
        return lp;
    }

    @Test
    public void paramsThatALayoutListenerChangesTakeEffectInTheNextFrame() {
        right.addOnLayoutChangeListener(new GLView.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(GLView v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                // The listener removes itself so it fires once, and it sets left 40 narrower than
                // right's new width: 120 - 40 = 80.
                v.removeOnLayoutChangeListener(this);
                left.setLayoutParams(bottomLeftOf(r - l - 40, 1));
            }
        });
        right.setLayoutParams(bottomLeftOf(120, 0));
        // The first frame lays out right and runs the listener; the second applies left's new
        // params.
        frame();
        frame();
        assertEquals(width - 120, right.getLeft());
        // Left starts 80 before right, which starts 120 from the right edge.
        assertEquals(width - 120 - 80, left.getLeft());
        assertEquals(80, left.getWidth());
    }

    @Test
    public void aNodeKeepsItsTranslationAndItsRotationApart() {
        RenderNode node = left.mRenderNode;
        node.setTranslationX(3);
        node.setTranslationY(5);
        node.setRotationX(10);
        node.setRotationY(20);
        // Each setter reads back through its own getter, so translation and rotation do not
        // overwrite one another.
        assertEquals(3, node.getTranslationOffsetX(), 0);
        assertEquals(5, node.getTranslationY(), 0);
        assertEquals(10, node.getRotationX(), 0);
        assertEquals(20, node.getRotationYValue(), 0);
        // A new node turned 90 degrees about Z maps (1, 0) to (0, ±1); only the magnitude is
        // checked, leaving the direction of the turn open.
        RenderNode turned = RenderNode.create("turned", null);
        turned.setRotationZ(90);
        Matrix matrix = new Matrix();
        turned.getMatrix(matrix);
        float[] point = {1, 0};
        matrix.mapPoints(point);
        assertEquals(0, point[0], 1e-4);
        assertEquals(1, Math.abs(point[1]), 1e-4);
    }
}
