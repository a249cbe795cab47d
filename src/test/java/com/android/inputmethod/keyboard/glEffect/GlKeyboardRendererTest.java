/*
 * Drives a keyboard's GL renderer under Robolectric through KeyboardHost, stepping a set number of
 * frames between inputs and reading the results off the scene. Each test builds a fresh host. It
 * finds a layer's renderable by effect class with layerOf, then checks visible particles with
 * shown, key colours with blueness, or sprite sizes and positions. Most tests call startAnimator
 * before stepping frames.
 */
package com.android.inputmethod.keyboard.glEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.inputmethod.keyboard.glEffect.effects.AnchoredSprite;
import com.android.inputmethod.keyboard.glEffect.effects.AtlasEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ImageEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ParticleEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ShaderQuadEffect;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.KeySprite;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSystem;
import com.cmcm.gl.engine.c3dengine.sprite2.EmitterSprite;
import com.cmcm.gl.engine.scene.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class GlKeyboardRendererTest {

    @Test
    public void theKeyBatchSwapsAKeysLookOnPressAndBackOnRelease() throws Exception {
        KeyboardHost host = new KeyboardHost();
        GlKeyGroup batch = host.renderer.getKeyPreviewer().getBatch();
        // The batch holds one item per label; with two, b serves as the untouched control.
        assertEquals(2, batch.getItems().size());
        KeySprite label = batch.findItem("a").getKeys().get(0);
        KeySprite other = batch.findItem("b").getKeys().get(0);
        // Copies keep the baselines, because the later reads compare against values taken before
        // the press.
        Vector3 normal = label.getSize().copy();
        Vector3 otherNormal = other.getSize().copy();

        host.renderer.showKeyPreview(host.keyA);
        host.frames(1);
        // One frame after the press, a's width differs while b's is unchanged, so the press
        // changes only its own key.
        assertNotEquals(normal.x, label.getSize().x, 0);
        assertEquals(otherNormal.x, other.getSize().x, 0);

        host.renderer.hideKeyPreview(host.keyA);
        host.frames(1);
        // After the release, both width and height are back to their values from before the press.
        assertEquals(normal.x, label.getSize().x, 0);
        assertEquals(normal.y, label.getSize().y, 0);

        // the intro's scatter puts each letter key back as getState saw it
        float width = label.getWidth();
        float alpha = label.getAlpha();
        // getState takes the snapshot that applyOwnState restores; widening by 5 in between shows
        // that the restore overwrites the change, and alpha must come back unchanged too.
        label.getState();
        label.setWidth(width + 5);
        label.applyOwnState();
        assertEquals(width, label.getWidth(), 0);
        assertEquals(alpha, label.getAlpha(), 0);
    }

    /**
     * Returns the first layer that is an instance of kind; with no match it fails with an
     * AssertionError naming the class, rather than a null later on.
     */
    static LayerEffect layerOf(LayerGroup group, Class<?> kind) {
        for (LayerEffect layer : group.getLayers()) {
            if (kind.isInstance(layer)) {
                return layer;
            }
        }
        throw new AssertionError(kind);
    }

    /**
     * Counts the visible particles among the system's getCount slots, so a system whose particles
     * have all hidden reads 0.
     */
    static int shown(ParticleSystem system) {
        int shown = 0;
        for (int i = 0; i < system.getCount(); i++) {
            shown += system.getParticle(i).isVisible() ? 1 : 0;
        }
        return shown;
    }

    /** The blue of a key's sprite in its batch, relative to its red. */
    static float blueness(GlKeyGroup batch, String label) {
        FloatBuffer colors = batch.getLayer().colors().getBuffer();
        // Each vertex takes four floats in the colour buffer, and the third over the first gives
        // blue over red, so a uniform change in brightness cancels out; a plain key reads 1.
        int vertex = batch.findItem(label).getKeys().get(0).bottomRightIndex * 4;
        return colors.get(vertex + 2) / colors.get(vertex);
    }

    @Test
    public void aKeyPressFlashesThatKeyAndSparksAtIt() throws Exception {
        KeyboardHost host = new KeyboardHost();
        GlKeyGroup batch = host.renderer.getKeyPreviewer().getBatch();
        ParticleSystem sparks = (ParticleSystem) layerOf(host.renderer.getBackgroundLayer(), AtlasEffect.class).getRenderable();
        // Before the animator starts, no spark is visible.
        assertEquals(0, shown(sparks));

        host.renderer.startAnimator();
        host.renderer.handleBackgroundKey(host.keyA);
        host.frames(1);
        assertTrue(batch.findItem("a").isVisible());
        // One frame after the press, the pressed key's ratio is 7/255 within 0.001 while b's stays
        // 1, so the flash colours only the pressed key.
        assertEquals(7 / 255f, blueness(batch, "a"), 0.001f);
        assertEquals(1, blueness(batch, "b"), 0);
        assertTrue(shown(sparks) > 0);

        // Ten more frames end the flash: the item hides and its ratio returns to 1.
        host.frames(10);
        assertFalse(batch.findItem("a").isVisible());
        assertEquals(1, blueness(batch, "a"), 0);
    }

    static MotionEvent touch(int action, float x, float y) {
        // Down time is 0, event time is now and there is no meta state; the same helper builds
        // downs, moves and ups.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void touchesSpawnTheTouchSpriteAndTheClickSparksOnlyWhereTheirLayersListen() throws Exception {
        KeyboardHost host = new KeyboardHost();
        TexturedSprite burst = ((EmitterSprite) layerOf(host.renderer.getMainLayer(), ImageEffect.class).getRenderable()).getMesh();
        ParticleSystem clicks = (ParticleSystem) layerOf(host.renderer.getOverlayLayer(), AtlasEffect.class).getRenderable();
        host.renderer.startAnimator();

        // A touch passed straight to dispatchTouch neither sparks the overlay nor moves the burst;
        // the surface's onTouchEvent in the next step does both.
        host.renderer.dispatchTouch(touch(MotionEvent.ACTION_DOWN, 100, 30), true);
        host.frames(1);
        assertEquals(0, shown(clicks));
        assertEquals(0, burst.position().x, 0);

        host.engine.getGlSurface().onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 30));
        host.frames(1);
        assertTrue(shown(clicks) > 0);
        assertEquals(100, burst.position().x, 0);
        // The burst sits at the touch point with y negated, so 30 on screen becomes -30.
        assertEquals(-30, burst.position().y, 0);

        // A move of 10 pixels leaves the burst at 100, a move to (200, 40) carries it there, and
        // the up at 300 leaves it at the last move.
        host.engine.getGlSurface().onTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 30));
        host.frames(1);
        assertEquals(100, burst.position().x, 0);
        host.engine.getGlSurface().onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 40));
        host.frames(1);
        assertEquals(200, burst.position().x, 0);
        assertEquals(-40, burst.position().y, 0);
        host.engine.getGlSurface().onTouchEvent(touch(MotionEvent.ACTION_UP, 300, 40));
        host.frames(1);
        assertEquals(200, burst.position().x, 0);
    }

    /** A gesture begun before the renderer existed: its move and up come without a down. */
    @Test
    public void aMoveAndUpWithoutADownAreTakenQuietly() throws Exception {
        KeyboardHost host = new KeyboardHost();
        // The test passes if a move and an up with no down before them throw nothing.
        host.renderer.dispatchTouch(touch(MotionEvent.ACTION_MOVE, 100, 30), true);
        host.renderer.dispatchTouch(touch(MotionEvent.ACTION_UP, 100, 30), true);
        host.frames(1);
    }

    @Test
    public void framesDriftThePowderFitTheShaderQuadAndRunTheLayersClock() throws Exception {
        KeyboardHost host = new KeyboardHost();
        ParticleSystem powder = (ParticleSystem) layerOf(host.renderer.getMainLayer(), ParticleEffect.class).getRenderable();
        TexturedSprite quad = (TexturedSprite) layerOf(host.renderer.getMainLayer(), AnchoredSprite.class).getRenderable();
        host.renderer.startAnimator();
        host.frames(1);
        // Elapsed is read after one frame so that the clock is already running; ten more frames
        // must add more than 0.1.
        float clock = host.renderer.getMainLayer().getLifecycle().getElapsed();
        host.frames(10);
        assertTrue(shown(powder) > 0);
        // The quad matches the keyboard's width and height exactly.
        assertEquals(host.keyboard.getWidth(), quad.width(), 0);
        assertEquals(host.keyboard.getHeight(), quad.height(), 0);
        assertTrue(host.renderer.getMainLayer().getLifecycle().getElapsed() > clock + 0.1f);
    }

    @Test
    public void aGravityReadingPullsThePhysicsBodies() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is registered before the host is built, so the renderer finds a gravity
        // sensor when it starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        KeyboardHost host = new KeyboardHost();
        DisplayContainer scene = (DisplayContainer) layerOf(host.renderer.getMainLayer(), ShaderQuadEffect.class).getRenderable();
        // The physics bodies are the scene's first child.
        ParticleSystem bodies = (ParticleSystem) scene.getChildAt(0);
        host.renderer.startAnimator();
        // held upside down the bodies fall to the top of the 800 high view, held upright to its bottom
        for (float gravity : new float[]{-60, 60}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_GRAVITY), new float[]{0, gravity, 0}).build());
            host.frames(90);
            for (int i = 0; i < bodies.getCount(); i++) {
                // With -60 every body needs y above 150, since y * 60 > 9000; with 60 it needs y
                // below -150, so the second reading must pull every body across to the other side.
                assertTrue(bodies.getParticle(i).getY() * -gravity > 150 * 60);
            }
        }
    }

    @Test
    public void pauseStopsThePowderAndTheVideoAndResumeStartsThemAgain() throws Exception {
        final MediaPlayer[] video = new MediaPlayer[1];
        // Every media source reports a 1000 ms duration, and the create listener captures the
        // player the renderer builds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> video[0] = player);
        KeyboardHost host = new KeyboardHost();
        ParticleSystem powder = (ParticleSystem) layerOf(host.renderer.getMainLayer(), ParticleEffect.class).getRenderable();
        host.renderer.startAnimator();
        // Both startAnimator and onResume run before any frame; after ten frames the powder shows
        // and the video plays.
        host.renderer.onResume();
        host.frames(10);
        assertTrue(shown(powder) > 0);
        assertTrue(video[0].isPlaying());

        host.renderer.onPause();
        // After 120 paused frames no powder particle is still visible and the video has stopped.
        host.frames(120);
        assertEquals(0, shown(powder));
        assertFalse(video[0].isPlaying());

        // A second onResume must bring back both the powder and the playback.
        host.renderer.onResume();
        host.frames(10);
        assertTrue(shown(powder) > 0);
        assertTrue(video[0].isPlaying());
    }
}
