/*
 * Checks that a physics scene built from JSON makes one sprite per body. The bodies fall under the
 * gravity the scene is given each frame and stay inside its walls. A second test checks that a
 * body image larger than the atlas still gives bodies that move. Scene hands out blank bitmaps, so
 * no image files are read.
 */
package com.cmcm.gl.engine.c3dengine.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.ModelHost;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSystem;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsSceneTest {

    static class Scene extends PhysicsScene {
        @Override
        public Bitmap loadBitmap(String path) {
            // A blank 16 x 16 bitmap for every texture path.
            return Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        }
    }

    @Test
    public void bodiesFallUnderGravityAndRestInsideTheWalls() throws Exception {
        Scene scene = new Scene();
        // Three circles of radius 20 px and two 30 x 30 polygons: five bodies.
        scene.loadJson("{\"unit\": 50, \"gravityDamping\": 2, \"bodys\": ["
                + "{\"shape\": \"circle\", \"count\": 3, \"radius\": \"20px\", \"texture\": \"ball.png\"},"
                + "{\"shape\": \"polygon\", \"count\": 2, \"width\": \"30\", \"height\": \"30\", \"texture\": \"box.png\"}]}");
        // All bodies are sprites of the scene's first child.
        ParticleSystem sprites = (ParticleSystem) scene.getChildAt(0);
        assertEquals(5, sprites.getCount());
        ModelHost.show(scene);
        // a sensor reading each frame, as the widgets' sensor listeners hand it on, and a frame drawn for it
        for (int i = 0; i < 180; i++) {
            scene.setGravity(new float[]{0, 30});
            // Asks for the frame that the new gravity needs.
            scene.invalidate();
            GLHost.frame();
        }
        for (int i = 0; i < sprites.getCount(); i++) {
            // they start anywhere in the 700 x 700 walls; the floor is 350 below the centre, and the bodies, up
            // to 40 high, may lie on each other
            assertTrue(sprites.getParticle(i).getY() > -350 && sprites.getParticle(i).getY() < -200);
            assertTrue(Math.abs(sprites.getParticle(i).getX()) < 350);
        }
        // Releases the scene after the test.
        scene.destroy();
    }

    @Test
    public void aBodyImageLargerThanTheAtlasStillMakesItsBodies() throws Exception {
        Scene scene = new Scene() {
            @Override
            public Bitmap loadBitmap(String path) {
                // 600 x 600 for each body.
                return Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            }
        };
        scene.loadJson("{\"unit\": 50, \"gravityDamping\": 2, \"bodys\": ["
                + "{\"shape\": \"circle\", \"count\": 2, \"radius\": \"20px\", \"texture\": \"big.png\"}]}");
        Sprite body = ((ParticleSystem) scene.getChildAt(0)).getParticle(0);
        float y = body.getY();
        ModelHost.show(scene);
        for (int i = 0; i < 10; i++) {
            scene.setGravity(new float[]{0, 30});
            scene.invalidate();
            GLHost.frame();
        }
        // The body moved, so it was made despite the image size.
        assertNotEquals(y, body.getY(), 0f);
        scene.destroy();
    }
}
