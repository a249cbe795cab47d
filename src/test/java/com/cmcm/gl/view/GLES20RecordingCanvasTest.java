/*
 * Records a GLView's onDraw through the GL recording canvas. It checks that a save, translate and
 * scale sequence shapes the first recorded item, and that restoreToCount leaves the second item
 * untransformed. Items are read from the staging list in draw order.
 */
package com.cmcm.gl.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.render2.RenderBatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLES20RecordingCanvasTest {

    @Test
    public void canvasTransformsReachTheRecordedOpsInGlOrientationUntilRestored() {
        Meshes.init();
        GLView view = new GLView(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onDraw(Canvas canvas) {
                Paint paint = new Paint();
                // The saved count lets restoreToCount drop both the translate and the scale at
                // once.
                int saveCount = canvas.save();
                canvas.translate(10, 20);
                canvas.scale(2, 2);
                canvas.drawRect(0, 0, 5, 5, paint);
                canvas.restoreToCount(saveCount);
                canvas.drawRect(0, 0, 5, 5, paint);
            }
        };
        view.layout(0, 0, 100, 100);
        RenderBatch list = view.updateViewTreeDisplayList().getStagingList();
        RenderItem moved = (RenderItem) list.get(0).element;
        RenderItem plain = (RenderItem) list.get(1).element;
        assertEquals(10, moved.localMatrix[12], 0);
        // Translation sits in column-major slots 12 and 13. The canvas's downward y of 20 becomes
        // -20 in GL orientation.
        assertEquals(-20, moved.localMatrix[13], 0);
        // The 5-wide rect under scale 2 is recorded as 10 wide.
        assertEquals(10, moved.width, 0);
        assertEquals(0, plain.localMatrix[12], 0);
        assertEquals(0, plain.localMatrix[13], 0);
        assertEquals(5, plain.width, 0);
        // The list takes its width from the view's layout(0, 0, 100, 100).
        assertEquals(100, list.getWidth());
    }
}
