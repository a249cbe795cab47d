/*
 * Checks that a display container draws its visible, non-transparent children in the order they
 * were added. It also hit-tests them through its own position and scale. A second test checks how
 * a textured sprite's points respond to moves, width changes and resizes.
 */
package com.cmcm.gl.engine.c3dengine.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.shader.ShaderPrograms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DisplayContainerTest {

    /**
     * Texture ids, in the order the sprites drew.
     */
    private final ArrayList<Integer> drawn = new ArrayList<Integer>();

    /** A 40 x 40 sprite at x that notes its texture id when it draws. */
    private TexturedSprite sprite(float x, final int textureId) {
        TexturedSprite s = new TexturedSprite(40, 40) {
            @Override
            public void drawTexture() {
                drawn.add(textureId);
                super.drawTexture();
            }
        };
        s.position().x = x;
        s.texture(new Texture(textureId));
        return s;
    }

    @Test
    public void aContainerDrawsAndHitTestsItsChildrenInOrder() {
        // Shader programs and matrix state must be set up before dispatchDraw.
        ShaderPrograms.initPrograms();
        GlMatrixState.reset();
        DisplayContainer root = new DisplayContainer();
        root.position().x = 100;
        TexturedSprite a = sprite(0, 7), b = sprite(20, 9), hidden = sprite(0, 11), clear = sprite(-200, 13);
        hidden.visible(false);
        clear.alpha(0);
        root.addChild(a);
        root.addChild(b);
        root.addChild(hidden);
        root.addChild(clear);

        root.prepare(null);
        root.dispatchDraw();
        // hidden is invisible and clear has alpha 0, so neither draws.
        assertEquals("[7, 9]", drawn.toString());

        // Sprites are centred, so after the root's 100, a covers 80..120 and b covers 100..140. At
        // 110 both do, and the later child, b, wins.
        assertSame(b, root.getHittingObjectTarget(110, 0, true));
        // hidden also covers 90 and comes later, but invisible children are skipped.
        assertSame(a, root.getHittingObjectTarget(90, 0, true));
        // With the last argument false, the container itself answers.
        assertSame(root, root.getHittingObjectTarget(90, 0, false));
        assertNull(root.getHittingObjectTarget(150, 0, true));
        root.scale().set(2, 2, 1);
        // Scaled by 2, b sits at 140 and spans 100..180 by -40..40, while a spans only 60..140. So
        // only b is at (170, 30).
        assertSame(b, root.getHittingObjectTarget(170, 30, true));
        root.removeChild(b);
        assertNull(root.getHittingObjectTarget(170, 30, true));
    }

    @Test
    public void aSpriteKeepsItsMovedPointsAcrossASizeChangeOfTheOtherAxis() {
        TexturedSprite s = new TexturedSprite(10, 10);
        s.moveAllPoints(5, -5, 0);
        s.calAABB();
        // A 10 x 10 sprite spans -5..5; moved by (5, -5) it spans x 0..10 and y -10..0.
        assertEquals(0, s.minX(), 0);
        assertEquals(-10, s.minY(), 0);

        s.width(20);
        s.calAABB();
        // The new width rebuilds x about the centre, dropping the move, while y keeps it.
        assertEquals(-10, s.minX(), 0);
        assertEquals(10, s.maxX(), 0);
        assertEquals(-10, s.minY(), 0);

        // The same size as now leaves nothing to do, so the call returns false.
        assertFalse(s.resize(20, 10));
        assertTrue(s.resize(4, 4));
        s.calAABB();
        // A real resize rebuilds both axes about the centre, so the y move is gone too.
        assertEquals(-2, s.minY(), 0);
        assertEquals(2, s.maxX(), 0);

        assertEquals(1, s.uvs().get(0), 0);
        s.flipVerticalUV();
        // The first texture coordinate goes from 1 to 0.
        assertEquals(0, s.uvs().get(0), 0);
    }
}
