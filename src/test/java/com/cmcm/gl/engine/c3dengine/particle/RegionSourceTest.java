/*
 * Checks the loading of emitters from a libGDX particle-editor file, and their use by a region
 * source. The first test shows one parsed emitter at a touch point and follows its particles up
 * and out. The second checks what the parser fills in for each emitter. The third checks the
 * piecewise-linear scaling of a range curve. EFFECT holds two emitters: Spark, with full sections,
 * and Smoke, with only a few.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.ModelHost;
import com.cmcm.gl.engine.c3dengine.particle.curve.RangeCurve;
import com.cmcm.gl.engine.c3dengine.particle.loader.EmitterParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegionSourceTest {
    /** Two emitters as libGDX's particle editor saves them: 100 ms of 500 a second, living 200 ms, rising. */
    static final String EFFECT = "Spark\n- Delay -\nactive: false\n- Duration - \nlowMin: 100.0\nlowMax: 100.0\n"
            + "- Count - \nmin: 0\nmax: 40\n- Emission - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 500.0\nhighMax: 500.0\n"
            + "relative: false\nscalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n"
            + "- Life - \nlowMin: 0.0\nlowMax: 0.0\nhighMin: 200.0\nhighMax: 200.0\nrelative: false\n"
            + "scalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- X Scale - \nlowMin: 0.0\n"
            + "lowMax: 0.0\nhighMin: 30.0\nhighMax: 30.0\nrelative: false\nscalingCount: 2\nscaling0: 1.0\n"
            + "scaling1: 0.0\ntimelineCount: 2\ntimeline0: 0.0\ntimeline1: 1.0\n- Velocity - \nactive: true\n"
            + "lowMin: 0.0\nlowMax: 0.0\nhighMin: 600.0\nhighMax: 600.0\nrelative: false\nscalingCount: 1\n"
            + "scaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- Angle - \nactive: true\nlowMin: 90.0\n"
            + "lowMax: 90.0\nhighMin: 90.0\nhighMax: 90.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\n"
            + "timelineCount: 1\ntimeline0: 0.0\n- Wind - \nactive: false\n- Transparency - \nlowMin: 0.0\n"
            + "lowMax: 0.0\nhighMin: 1.0\nhighMax: 1.0\nrelative: false\nscalingCount: 1\nscaling0: 1.0\n"
            + "timelineCount: 1\ntimeline0: 0.0\n- Options - \nadditive: true\nspriteMode: single\n"
            + "- Image Paths -\n/home/artist/spark.png\n\n"
            + "Smoke\n- Duration - \nlowMin: 50.0\nlowMax: 50.0\n- Count - \nmin: 0\nmax: 5\n"
            + "- Options - \nadditive: false\nspriteMode: random\n- Image Paths -\nsmoke.png\nfog.png\n";

    /**
     * Parses EFFECT afresh on each call, from its UTF-8 bytes.
     */
    static List<ParticleEmitter3> parse() throws Exception {
        return EmitterParser.parse(new ByteArrayInputStream(EFFECT.getBytes("UTF-8")));
    }

    @Test
    public void anEmitterFromAFileSpawnsAtTheTouchRisesAndDies() throws Exception {
        RegionSource source = new RegionSource(60, true);
        // Only Spark.
        source.setEmitters(parse().subList(0, 1));
        ModelHost.show(source);
        // Particles are placed at this point.
        source.setTouchPoint(10, 20);
        int most = 0;
        float highest = 0;
        for (int i = 0; i < 8; i++) {
            GLHost.frame();
            for (int k = 0; k < source.getCount(); k++) {
                Sprite s = source.getParticle(k);
                if (s.isVisible()) {
                    // Sums the visible particles over all eight frames, not the most at once.
                    most++;
                    highest = Math.max(highest, s.getY());
                    // An angle of 90 degrees moves particles straight up, so x never leaves the
                    // touch point.
                    assertEquals(10, s.getX(), 0.01f);
                }
            }
        }
        assertTrue(most > 8);
        // A velocity of 600 carries particles above the touch point's y of 20.
        assertTrue(highest > 20);
        for (int i = 0; i < 20; i++) {
            GLHost.frame();
        }
        for (int k = 0; k < source.getCount(); k++) {
            // After 20 more frames, every particle has died.
            assertFalse(source.getParticle(k).isVisible());
        }
    }

    @Test
    public void theParserFillsEachEmitterAndMissingSectionsAreOff() throws Exception {
        List<ParticleEmitter3> emitters = parse();
        assertEquals(2, emitters.size());
        ParticleEmitter3 spark = emitters.get(0), smoke = emitters.get(1);
        // Only the file name is kept from a path.
        assertEquals(Arrays.asList("spark.png"), spark.imageNames);
        // One image name per line, up to the blank line or the end.
        assertEquals(Arrays.asList("smoke.png", "fog.png"), smoke.imageNames);
        assertTrue(spark.looping);
        assertFalse(smoke.looping);
        // From the Count section's max.
        assertEquals(40, spark.maxParticles);
        // Duration has no "active" line: always on; Delay says it is off; Wind is absent in Smoke
        assertTrue(spark.duration.enabled);
        assertFalse(spark.delay.enabled);
        assertFalse(smoke.wind.enabled);
        // The high end of the Emission range.
        assertEquals(500, spark.emission.getMax(), 0);
        // The high end of the X Scale range.
        assertEquals(30, spark.xScale.getMax(), 0);
    }

    @Test
    public void aCurveScalesLinearlyBetweenItsTimelinePoints() {
        RangeCurve curve = new RangeCurve();
        curve.scaling = new float[]{0, 1, 0.5f};
        curve.timeline = new float[]{0, 0.5f, 1};
        // 0.25 is halfway between timeline points 0 and 0.5, so the result is halfway from scaling
        // 0 to 1.
        assertEquals(0.5f, curve.evaluate(0.25f), 1e-6);
        // Halfway from 1 to 0.5.
        assertEquals(0.75f, curve.evaluate(0.75f), 1e-6);
        // At the last timeline point, its scaling.
        assertEquals(0.5f, curve.evaluate(1f), 1e-6);
    }
}
