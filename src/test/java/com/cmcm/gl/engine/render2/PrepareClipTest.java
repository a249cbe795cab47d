/*
 * Checks how a nested node's screen clip rectangle is built from its parents' offsets, and how
 * SpriteClipper trims, flags or rejects draw items recorded in that node. The test builds a
 * three-level chain of nodes with node(), which chains each world matrix from the parent's. It
 * then clips items made by item() against the innermost node. A RenderFrame is acquired before any
 * node is laid out and popped at the end.
 */
package com.cmcm.gl.engine.render2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.opengl.Matrix;

import com.cmcm.gl.engine.drawable.assist.clip.SpriteClipper;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.render.RenderFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrepareClipTest {

    /** A node at (left, top) in its parent, laid out the way the prepare pass does it. */
    private static Sprite node(Sprite parent, float left, float top, int width, int height) {
        Sprite s = new Sprite();
        s.bounds.set(left, top, left + width, top + height);
        s.setSize(width, height);
        // The world matrix is the parent's world matrix times the local matrix. The root uses
        // GlMatrixState.modelScratch as its parent, which the test sets to identity first.
        Matrix.multiplyMM(s.worldMatrix, 0, parent == null ? GlMatrixState.modelScratch : parent.worldMatrix, 0, s.localMatrix, 0);
        s.position.layout(s, parent, width, height);
        return s;
    }

    /** A draw item recorded at (x, y) in its node's canvas. */
    private static RenderItem item(float x, float y, float width, float height) {
        RenderItem item = RenderItem.obtain();
        Matrix.setIdentityM(item.localMatrix, 0);
        // Canvas y grows downward while the local matrix is in GL orientation, so a canvas offset
        // y becomes a translation of -y.
        Matrix.translateM(item.localMatrix, 0, x, -y, 0);
        item.width = width;
        item.height = height;
        return item;
    }

    @Test
    public void itemsOfANestedNodeClipAgainstTheNodesRectOnScreen() {
        GlMatrixState.reset();
        Matrix.setIdentityM(GlMatrixState.modelScratch, 0);
        RenderFrame.resetStack();
        RenderFrame.acquire();
        Sprite root = node(null, 0, 0, 1000, 1000);
        Sprite keyboard = node(root, 0, 600, 1000, 400);
        Sprite key = node(keyboard, 100, 50, 200, 100);
        // Offsets add down the chain: left is 0 + 0 + 100 = 100 and top is 0 + 600 + 50 = 650. The
        // key's 200 by 100 size then gives right 300 and bottom 750.
        assertEquals(new RectF(100, 650, 300, 750), key.position.clipRect);
        assertTrue(key.position.visibleInClip);

        RenderItem inside = item(10, 10, 50, 30);
        assertTrue(SpriteClipper.clip(inside, key));
        assertFalse(inside.effectEnabled);
        // (10, 10) inside the key lands at (110, 660), and the 50 by 30 size ends it at (160,
        // 690). That is wholly inside the clip, so no clip effect is turned on.
        assertEquals(new RectF(110, 660, 160, 690), inside.bounds);

        RenderItem across = item(150, 80, 100, 50);
        assertTrue(SpriteClipper.clip(across, key));
        assertTrue(across.effectEnabled);
        // Unclipped, the item would span (250, 730) to (350, 780). Trimming it to the clip's right
        // 300 and bottom 750 turns on the effect and gives it a non-zero layer.
        assertEquals(new RectF(250, 730, 300, 750), across.bounds);
        assertNotEquals(0, across.layer);

        // This item starts at x 100 + 300 = 400, past the clip's right edge of 300, so it is
        // rejected.
        assertFalse(SpriteClipper.clip(item(300, 0, 10, 10), key));
        key.scale = 0;
        // A zero scale rejects even the item that fitted before.
        assertFalse(SpriteClipper.clip(item(10, 10, 50, 30), key));
        RenderFrame.pop();
    }
}
