package com.cmcm.gl.engine.c3dengine.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.c3dengine.TestClock;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSystem;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.shader.ShaderPrograms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsSceneTest {

    static class Scene extends PhysicsScene {
        @Override
        public Bitmap loadBitmap(String path) {
            return Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        }
    }

    @Test
    public void bodiesFallUnderGravityAndRestInsideTheWalls() {
        TestClock clock = new TestClock();
        GlMatrixState.reset();
        ShaderPrograms.initPrograms();
        final Scene scene = new Scene();
        scene.loadJson("{\"unit\": 50, \"gravityDamping\": 2, \"bodys\": ["
                + "{\"shape\": \"circle\", \"count\": 3, \"radius\": \"20px\", \"texture\": \"ball.png\"},"
                + "{\"shape\": \"polygon\", \"count\": 2, \"width\": \"30\", \"height\": \"30\", \"texture\": \"box.png\"}]}");
        scene.setGravity(0, 30);
        ParticleSystem sprites = (ParticleSystem) scene.getChildAt(0);
        assertEquals(5, sprites.getCount());
        Runnable frame = new Runnable() {
            @Override
            public void run() {
                scene.dispatchDraw();
            }
        };
        clock.frame(frame);
        float[] start = new float[5];
        for (int i = 0; i < 5; i++) {
            start[i] = sprites.getParticle(i).getY();
        }
        for (int i = 0; i < 180; i++) {
            clock.frame(frame);
        }
        for (int i = 0; i < sprites.getCount(); i++) {
            assertTrue(sprites.getParticle(i).getY() <= start[i] + 1);
            // the floor is 350 below the centre; the bodies, up to 40 high, may lie on each other
            assertTrue(sprites.getParticle(i).getY() > -350 && sprites.getParticle(i).getY() < -200);
            assertTrue(Math.abs(sprites.getParticle(i).getX()) < 350);
        }
        scene.destroy();
    }
}
