/*
 * Checks particle emitters shown through ModelHost. The cases are a spawner releasing particles
 * over time, a timed emitter that bursts at a point and then stops asking for frames, and an
 * emitter whose particles orbit the centre. The last test checks how a sprite's colour and alpha
 * land in the colour buffer. visible counts the particles drawn at a given moment.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.ModelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class ParticleEmittersTest {
    private static int visible(ParticleSystem system) {
        int n = 0;
        for (int i = 0; i < system.getCount(); i++) {
            if (system.getParticle(i).isVisible()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aSpawnerReleasesParticlesOverFramesThatFadeAndDie() throws Exception {
        // 60 a second for 320 ms: 20 particles, each living 20 frames
        ParticleSpawner spawner = ParticleSpawner.create(60, 320, 10);
        ModelHost.show(spawner);
        Sprite first = spawner.getParticle(0);
        boolean faded = false, died = false, seen = false;
        int most = 0;
        for (int i = 0; i < 40; i++) {
            GLHost.frame();
            // The most particles visible at once over the 40 frames.
            most = Math.max(most, visible(spawner));
            seen |= first.isVisible();
            // Fading: still visible but below full alpha.
            faded |= first.isVisible() && first.getAlpha() < 255;
            // Died: seen once and gone later.
            died |= seen && !first.isVisible();
        }
        // More than half of the 20 at once, but never more than the 20 the spawner holds.
        assertTrue(most > 10 && most <= 20);
        assertTrue(faded);
        assertTrue(died);
    }

    @Test
    public void aTimedEmitterBurstsAtAPointThenStopsWhenAllHaveDied() throws Exception {
        // 10 particles of 160 ms, 10 frames
        TimedParticleEmitter emitter = new TimedParticleEmitter(10, 5f, 10, 160);
        ModelHost.show(emitter);
        emitter.emit(30, 40, 0);
        GLHost.frame();
        // All ten appear in the first frame after emit.
        assertEquals(10, visible(emitter));
        float[] corners = new float[3];
        ((FloatBuffer) emitter.points().getBuffer()).get(corners);
        // The first corner's x is filled, so the quads were written to the point buffer.
        assertTrue(corners[0] != 0);
        for (int i = 0; i < 12; i++) {
            GLHost.frame();
        }
        // Thirteen frames, 208 ms, outlast the 160 ms life.
        assertEquals(0, visible(emitter));
        int frame = FrameClock.getFrameIndex();
        GLHost.frame();
        assertEquals("a finished emitter asks for no frame", frame, FrameClock.getFrameIndex());
    }

    @Test
    public void orbitingParticlesTurnAboutTheCentre() throws Exception {
        OrbitParticleEmitter orbit = OrbitParticleEmitter.create(60, 640, 10);
        // moving right only, a particle could never reach x < 0 without the turn
        orbit.setVelocityX(3, 0, false);
        // The orbit turns particles about z.
        orbit.setOrbitSpeedZ(20);
        ModelHost.show(orbit);
        boolean left = false;
        for (int i = 0; i < 20; i++) {
            GLHost.frame();
            for (int k = 0; k < orbit.getCount(); k++) {
                // Any visible particle left of -1 shows the turn.
                left |= orbit.getParticle(k).isVisible() && orbit.getParticle(k).getX() < -1;
            }
        }
        assertTrue(left);
    }

    @Test
    public void quadColoursArePremultipliedInTheRangeOfTheColourBuffer() throws Exception {
        ParticleSystem system = new ParticleSystem(1);
        Sprite sprite = system.getParticle(0);
        sprite.setColor(0x80ff4000);
        // Half of full alpha, on top of the colour's own 0x80.
        sprite.setAlpha(127.5f);
        ModelHost.show(system);
        FloatBuffer colors = system.colors().getBuffer();
        // alpha 128/255 * 0.5, red and green multiplied by it
        assertEquals(0.251f, colors.get(3), 0.001f);
        // Red 255 gives the full 0.251.
        assertEquals(0.251f, colors.get(0), 0.001f);
        // Green 0x40 is 64/255 of that: about 0.063.
        assertEquals(0.063f, colors.get(1), 0.001f);
        // Blue 0 stays 0.
        assertEquals(0, colors.get(2), 0);
        // Writing the colours clears the dirty flag.
        assertFalse(sprite.isColorDirty());
    }
}
