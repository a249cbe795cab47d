/*
 * Checks that tweens started through TweenManager advance with the frames GLHost drives and reach
 * their targets. Each tween calls its start and end hooks once and then detaches from its target.
 * A second test covers a start delay and cancelling.
 */
package com.cmcm.gl.engine.c3dengine.easing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.tween.holder.TweenChildHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TweenManagerTest {

    /** A tween whose hooks count what they are told. */
    static class CountingTween extends Tween {
        /**
         * How many times each hook was called.
         */
        int started, ended;

        @Override
        public void onStart() {
            started++;
        }

        @Override
        public void onEnd() {
            ended++;
        }
    }

    @Test
    public void aTweenMovesAndFadesASpriteOverTheFramesTheEngineDrawsAndEnds() throws Exception {
        GLHost.start();
        TexturedSprite sprite = new TexturedSprite(10, 10);
        CountingTween tween = new CountingTween();
        tween.hasPositionX = true;
        tween.toPositionX = 100;
        tween.hasAlpha = true;
        tween.toAlpha = 0;
        tween.setInterpolator(new Linear());

        // A 160 ms tween, starting from x 0 and full alpha.
        TweenManager.startTween(sprite, 160, tween);
        for (int i = 0; i < 6; i++) {
            GLHost.frame();
        }
        // Half of 100 and half of 255: the tween has counted 80 of its 160 ms over these six
        // frames.
        assertEquals(50, sprite.position().x, 0.01f);
        assertEquals(127.5f, sprite.alpha(), 0.01f);
        assertEquals(0, tween.ended);
        for (int i = 0; i < 5; i++) {
            GLHost.frame();
        }
        // Eleven frames cover the whole duration, and the values land exactly on their targets.
        assertEquals(100, sprite.position().x, 0);
        assertEquals(0, sprite.alpha(), 0);
        assertEquals(1, tween.started);
        assertEquals(1, tween.ended);
        // A finished tween no longer hangs on the sprite.
        assertNull(sprite.getTweenChild());
    }

    @Test
    public void aDelayedTweenStartsAfterItsDelayAndCancellingEndsIt() throws Exception {
        GLHost.start();
        TweenChildHolder holder = new TweenChildHolder();
        CountingTween tween = new CountingTween();
        // 100 ms pass before the tween starts.
        tween.setDelay(100);

        TweenManager.startTween(holder, 1000, tween);
        for (int i = 0; i < 6; i++) {
            GLHost.frame();
        }
        // Six frames are not yet past the delay.
        assertEquals(0, tween.started);
        GLHost.frame();
        GLHost.frame();
        // Two more frames are.
        assertEquals(1, tween.started);

        TweenManager.cancelTween(holder);
        // Cancelling calls onEnd, exactly once, and detaches the tween.
        assertEquals(1, tween.ended);
        assertNull(holder.getTweenChild());
    }
}
