package com.elbelix.engine.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.a.a.a.resource.ViewportState;
import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSystem;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.theme.build.ThemeRenderer2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import theme_engine.script.ScriptEngine;

/** Each widget kind as ThemeNodeFactory builds it from its theme XML node, drawn over frames as OverlayEffect draws the theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeWidgetsTest {
    private static final int W = 480, H = 800;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private ThemeRenderer2 renderer;

    /** Loads a theme folder whose wallpaper has the script and, in its root group, the nodes; files come as name, text pairs. */
    private void load(String script, String nodes, String... files) throws Exception {
        GLHost.start();
        File theme = new File(folder.newFolder(), "theme");
        theme.mkdirs();
        for (String image : new String[] {"bg.png", "spark.png"}) {
            // Paths are relative to the working directory, so the test needs the module's
            // src/main/assets/theme there.
            Files.copy(new File("src/main/assets/theme/" + image).toPath(), new File(theme, image).toPath());
        }
        // Extra files come as name, text pairs.
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(theme, files[i]).toPath(), files[i + 1].getBytes());
        }
        Files.write(new File(theme, "theme3d.xml").toPath(), ("<Theme name=\"theme\" version=\"2\"><Wallpaper name=\"wallpaper\">"
                + "<Script><![CDATA[\n" + script + "]]></Script><RootGroup name=\"scene\">" + nodes
                + "</RootGroup></Wallpaper></Theme>").getBytes());
        renderer = new ThemeRenderer2();
        // The renderer is given the folder that contains "theme".
        renderer.load(app, theme.getParentFile(), true);
    }

    /** Frames as OverlayEffect draws them: the engine's frame, the theme's textures prepared, then the theme drawn. */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            FrameClock.getInstance().requestFrame();
            GLHost.frame();
            // Here render comes before onSizeChanged, so the theme's textures are prepared before
            // it is drawn.
            renderer.render(null);
            renderer.onSizeChanged(W, H, 0f);
        }
    }

    private ScriptEngine scripts() {
        return renderer.getEngine().getScriptEngine();
    }

    private Model2 node(String name) {
        return ((Widget) scripts().getCommandRegistry().getFunction(name)).getNode();
    }

    private void touch(int x, int y, boolean down) {
        // Touch is enabled before a down and disabled before an up; a down resets the position,
        // and an up moves to it.
        ViewportState.setTouchEnabled(down);
        if (down) {
            ViewportState.resetPosition(x, y);
        } else {
            ViewportState.moveTo(x, y);
        }
        frames(1);
    }

    /** Job: a group draws its image, a frame image steps through its images, text, sphere and light tail draw. */
    @Test
    public void groupImageFrameImageTextSphereAndLightTailDraw() throws Exception {
        load("function onUpdate() {\n  tail.step();\n}\n",
                "<Group name=\"grp\"><Image name=\"img\" texture=\"bg.png\" width=\"64\" height=\"64\"/></Group>"
                + "<FrameImage name=\"anim\" src=\"bg.png,spark.png\" frame=\"2,2\" width=\"32\" height=\"32\"/>"
                + "<Text name=\"label\" text=\"Hi\" size=\"20\"/><LightTail name=\"tail\" texture=\"spark.png\"/>"
                + "<Sphere name=\"ball\" radius=\"50\" columns=\"8\" rows=\"6\" texture=\"bg.png\"/>");
        frames(1);
        // Read after one frame and compared after the next: the frame image shows another texture,
        // and tail.step() in onUpdate moves the tail.
        Texture image = node("anim").texture();
        float tail = node("tail").points().getX(3);
        frames(1);
        assertNotSame(image, node("anim").texture());
        assertNotEquals(tail, node("tail").points().getX(3), 0f);
        assertTrue(node("img").texture().getWidth() > 0);
        assertTrue(node("ball").texture().getWidth() > 0);
        assertTrue(node("label").width() > 1);
    }

    /** A hidden group, frame counts written "2, 2", a frame image with no images and a model of an unknown type still draw. */
    @Test
    public void unusualNodesLeaveTheSceneDrawing() throws Exception {
        // These are a fully transparent group, counts and sources with spaces, a frame image with
        // no src, and a model type that does not match its .obj file.
        load("", "<Group name=\"hidden\" alpha=\"0\"><Image name=\"inner\" texture=\"bg.png\" width=\"64\" height=\"64\"/></Group>"
                + "<FrameImage name=\"anim\" src=\"bg.png, spark.png\" frame=\"2, 2\" width=\"32\" height=\"32\"/>"
                + "<FrameImage name=\"empty\" width=\"32\" height=\"32\"/><Model name=\"m\" modelType=\"FBX\" modelfile=\"cube.obj\"/>"
                + "<Group name=\"grp\"><Image name=\"img\" texture=\"bg.png\" width=\"64\" height=\"64\"/></Group>");
        frames(40);
        // Every matrix push of those 40 frames was matched by a pop.
        assertEquals(0, GlMatrixState.matrixOffset);
        assertTrue(node("anim").texture().getWidth() > 0);
        assertTrue(node("img").texture().getWidth() > 0);
    }

    /** How many particles of a node show, and how far from it: this changes as particles appear and move. */
    private static float particles(Model2 node) {
        ParticleSystem system = (ParticleSystem) (node instanceof ParticleSystem ? node : ((DisplayContainer) node).getChildAt(0));
        float state = 0;
        for (int i = 0; i < system.getCount(); i++) {
            Sprite p = system.getParticle(i);
            if (p.isVisible() && p.getAlpha() > 0) {
                // Each visible particle adds 1000 plus |x| + |y|, so both new particles and moving
                // ones change the sum, even a new particle at the origin.
                state += 1000 + Math.abs(p.getPosition().x) + Math.abs(p.getPosition().y);
            }
        }
        return state;
    }

    /** Job: particles of each kind appear and move over frames; a point emitter bursts once a script starts it. */
    @Test
    public void particlesOfEachKindAppearAndMove() throws Exception {
        String[] kinds = {"speed", "point", "spiral", "preset", "lines", "tail"};
        // The point emitter bursts only once init starts it.
        load("function init() {\n  point.start(0, 0);\n}\n",
                "<ParticleEmitter name=\"speed\" maximum=\"20\" survivalDuration=\"2000\" size=\"8\" texture=\"spark.png\"/>"
                + "<ParticlePoint name=\"point\" count=\"10\" size=\"8\" texture=\"spark.png\"/>"
                + "<ParticleSpiral name=\"spiral\" maximum=\"20\" texture=\"spark.png\"/>"
                + "<Particle2D name=\"preset\" type=\"dropping\" texture=\"spark.png\"/>"
                + "<ParticleLines name=\"lines\" maximum=\"10\" initcount=\"2\" createSpeed=\"60\" texture=\"spark.png\"/>"
                + "<ParticleTail name=\"tail\" maximum=\"20\" survivalDuration=\"2000\" size=\"8\" texture=\"spark.png\"/>");
        float[] before = new float[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            before[i] = particles(node(kinds[i]));
        }
        frames(12);
        for (int i = 0; i < kinds.length; i++) {
            // The message names the kind that stayed unchanged.
            assertNotEquals(kinds[i], before[i], particles(node(kinds[i])), 0f);
        }
    }

    /** A spiral emits at its rate after its first burst; a halo can be killed before all its particles spawned. */
    @Test
    public void aSpiralKeepsItsRateAndAHaloCanBeKilledEarly() throws Exception {
        load("", "<ParticleSpiral name=\"spiral\" maximum=\"40\" initcount=\"5\" createSpeed=\"2\" lifespan=\"600\" texture=\"spark.png\"/>"
                + "<Particle2D name=\"halo\" type=\"halo\" texture=\"spark.png\"/>");
        // The halo is killed after 2 frames, before all of its particles have spawned.
        frames(2);
        ((ParticleEmitter2) scripts().getCommandRegistry().getFunction("halo")).killAllParticleItems(false);
        frames(118);
        ParticleSystem system = (ParticleSystem) ((DisplayContainer) node("spiral")).getChildAt(0);
        int launched = 0;
        for (int i = 0; i < system.getCount(); i++) {
            launched += system.getParticle(i).getController() != null ? 1 : 0;
        }
        // Over 120 frames the spiral's first burst of 5 plus its rate stays within 9 launched
        // particles.
        assertTrue("launched " + launched, launched <= 9);
    }

    /** Job: an image switch shows its first image, and after its 7 s transition cross-fades to the next one. */
    @Test
    public void imageSwitchCrossFadesToItsNextImage() throws Exception {
        load("", "<ImageSwitch name=\"slides\" src=\"bg.png,spark.png\"/>");
        frames(2);
        DisplayContainer slides = (DisplayContainer) node("slides");
        // The second image starts fully transparent.
        assertEquals(0f, slides.getChildAt(1).alpha(), 0f);
        // Runs the main looper through the 7 s transition delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        frames(3);
        // Mid fade, on a 0 to 255 alpha scale.
        assertTrue(slides.getChildAt(1).alpha() > 0 && slides.getChildAt(0).alpha() < 255);
        assertNotSame(slides.getChildAt(0).texture(), slides.getChildAt(1).texture());
    }

    /** The grid point of the water (row * 41 + column, from the bottom right) whose texture the waves moved most. */
    private static int wave(Model2 water) {
        int most = -1;
        float max = 0;
        for (int n = 0; n < 41 * 41; n++) {
            // The grid is 41 x 41; the resting uv of point n is (1 - column / 40, 1 - row / 40),
            // where column = n % 41 and row = n / 41. If nothing moved, the result is -1.
            float moved = Math.abs(water.uvs().buffer().get(2 * n) - (1 - n % 41 / 40f))
                    + Math.abs(water.uvs().buffer().get(2 * n + 1) - (1 - n / 41 / 40f));
            if (moved > max) {
                max = moved;
                most = n;
            }
        }
        return most;
    }

    private static int misted(Model2 glass) {
        int count = 0;
        for (int n = 0; n < glass.points().count(); n++) {
            // Counts points whose alpha is above 0, meaning still misted.
            count += glass.colors().getBuffer().get(4 * n + 3) > 0 ? 1 : 0;
        }
        return count;
    }

    /** Job: a finger drops a ripple where it touches the water, and wipes misted glass, which mists over again. */
    @Test
    public void waterRippleAndImageWiperFollowTheFinger() throws Exception {
        load("", "<WaterRipple name=\"water\"/><ImageWiper name=\"glass\" texture=\"bg.png\" interval=\"1\" eachInterval=\"1\"/>"
                + "<ImageWiper name=\"pane\" texture=\"bg.png\" width=\"200\" height=\"100\"/>");
        frames(1);
        int all = misted(node("glass"));
        // (120, 200) is 1/4 of the 480 x 800 view on both axes; from the bottom right that is 40 -
        // 40 / 4 = 30, for both row and column.
        touch(120, 200, true);
        frames(1);
        assertEquals(30, wave(node("water")) / 41, 2);
        assertEquals(30, wave(node("water")) % 41, 2);
        assertTrue(misted(node("glass")) < all);
        touch(120, 200, false);
        // After 2.5 s on the looper the wiped glass has misted over fully again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        frames(2);
        assertEquals(all, misted(node("glass")));
        assertEquals(200f, node("pane").width(), 0f);
    }

    /** Job: a flag waves, a parallax image moves its layers with the tilt or a script, physics bodies fall with gravity. */
    @Test
    public void flagParallaxAndPhysicsWorldMove() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added before load so the theme finds a gravity sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        // setParallaxTranslate(1, 0) on a 100 wide image is expected to move it to x = 100 / π,
        // about 31.83.
        load("function init() {\n  flat.setParallaxTranslate(1, 0);\n}\n",
                "<Flag name=\"flag\" texture=\"bg.png\" width=\"200\" height=\"100\" gridUnit=\"20\"/>"
                + "<ParallaxImage name=\"tilted\" config=\"layers.json\"/><ParallaxImage name=\"flat\" texture=\"bg.png\" width=\"100\" height=\"100\"/>"
                + "<PhysicsWorld name=\"world\" config=\"world.json\" width=\"700\" height=\"700\"/>",
                "layers.json", "{\"images\":[{\"texture\":\"bg.png\",\"width\":\"100\",\"height\":\"100\",\"offset\":\"20\"}]}",
                "world.json", "{\"unit\":50,\"gravityDamping\":2,\"bodys\":[{\"shape\":\"circle\",\"count\":3,\"radius\":\"20\","
                        + "\"texture\":\"spark.png\"}]}");
        frames(1);
        float flag = node("flag").points().getX(3);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_GRAVITY)).setValues(new float[] {-9.8f, 0f, 0f}).build());
        frames(180);
        assertNotEquals(flag, node("flag").points().getX(3), 0f);
        Model2 layer = ((DisplayContainer) node("tilted")).getChildAt(0);
        assertTrue(layer.position().x != 0 || layer.position().y != 0);
        assertEquals(100 / Math.PI, node("flat").position().x, 1e-3);
        ParticleSystem bodies = (ParticleSystem) ((DisplayContainer) node("world")).getChildAt(0);
        for (int i = 0; i < bodies.getCount(); i++) {
            // the sensor's gravity points right: the bodies (three circles of radius 20, started at random places)
            // lie against the right wall of the 700 wide world, at most two others between a body and the wall
            assertTrue(bodies.getParticle(i).getX() > 240 && bodies.getParticle(i).getX() < 350);
        }
    }

    /** Job: a video plays from the theme's file and pauses with the renderer; a camera preview shows the camera and takes pictures. */
    @Test
    public void videoPlaysAndCameraPreviewTakesPictures() throws Exception {
        // Camera 0 must exist; every media source reports 1000 ms; the created player is captured
        // so its state can be read.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        load("function snap() {\n  cam.takePicture();\n}\nfunction stop() {\n  cam.pauseCamera();\n}\n",
                "<Video name=\"clip\" src=\"clip.mp4\" width=\"100\" height=\"100\"/><CameraPreview name=\"cam\"/>", "clip.mp4", "mp4");
        frames(2);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        renderer.onPause();
        frames(1);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        scripts().runFunction(scripts().createExecId(), "wallpaper", "snap");
        // One picture is written; after pauseCamera a second snap writes none, so the count stays
        // at 1.
        assertEquals(1, pictures.list().length);
        scripts().runFunction(scripts().createExecId(), "wallpaper", "stop");
        scripts().runFunction(scripts().createExecId(), "wallpaper", "snap");
        assertEquals(1, pictures.list().length);
    }
}
