/*
 * Loads a theme folder written into a temporary directory with ThemeRenderer2 and drives it frame
 * by frame. The test reads what the scripts report through a Probe object registered into the
 * script engine after load. Each frame, the frame clock is asked for a frame, the GL host draws,
 * and then the renderer is sized and rendered, in that order. Touches enter through ViewportState,
 * sensor events through Robolectric's sensor shadow, and settings through ValueRegistry. The tests
 * check the resulting values in the probe map.
 */
package com.cmcm.theme.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.a.a.a.resource.ViewportState;
import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.elbelix.engine.core.widget.Widget;
import com.elbelix.script.effects.ScriptTimer;
import com.elbelix.script.effects.ValueRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.HashMap;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptFunction;

/** The 3D theme as OverlayEffect drives it: ThemeRenderer2 loads a theme folder, then onSizeChanged + render each frame. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRuntimeTest {
    /**
     * The canvas size passed to onSizeChanged each frame; scripts see W as their canvas width.
     */
    private static final int W = 1080, H = 600;
    /**
     * In the wallpaper script, each handler reports a value through Probe.put, and onUpdate counts
     * frames into bg's z rotation. The objects function calls each registered script object once.
     */
    private static final String WALLPAPER = "function init() {\n  var frames = 0;\n  Probe.put(@initWidth, canvasWidth);\n"
            + "  t1.start();\n  t2.start();\n}\n"
            + "function onUpdate() {\n  frames = frames + 1;\n  bg.setRotationZ(frames);\n}\n"
            + "function onTouchDown() {\n  Probe.put(@down, onTouchDown_x);\n}\n"
            + "function onTouchMove() {\n  Probe.put(@move, onTouchMove_x);\n}\n"
            + "function onTouchUp() {\n  Probe.put(@up, onTouchUp_x);\n}\n"
            + "function onClick() {\n  Probe.put(@click, onClick_x);\n}\n"
            + "function onIconStartDrag() {\n  Probe.put(@drag, 1);\n}\n"
            + "function onIconEndDrag() {\n  Probe.put(@drag, 0);\n}\n"
            + "function onSensorChanged() {\n  Probe.put(@sensorZ, onSensorChanged_sensorZ);\n}\n"
            + "function onSettingsChange() {\n  v = Settings.get(onSettingsChange_name);\n  Probe.put(onSettingsChange_name, v);\n}\n"
            + "function onPause() {\n  Probe.put(@paused, 1);\n}\n"
            + "function onResume() {\n  Probe.put(@paused, 0);\n}\n"
            + "function objects() {\n  p = Math.getPI();\n  Probe.put(@pi, p);\n  w = ThemeVariable.getCanvasWidth();\n"
            + "  Probe.put(@canvas, w);\n  Camera.setCameraZ(1500);\n  z = Camera.getCameraZ();\n  Probe.put(@cameraZ, z);\n"
            + "  var v = new DValueInterpolator(0.5, 0, 100);\n  v.setTargetValue(10);\n  v.setTargetValue(20);\n  v.step();\n  s = v.getValue();\n"
            + "  Probe.put(@smooth, s);\n  SoundManager.play(@click);\n  Settings.register(@level, 3);\n"
            + "  l = Settings.get(@level);\n  Probe.put(@level, l);\n  h = TimeDate.getCurrentTimeHourOfDay();\n"
            + "  Probe.put(@hour, h);\n}\n";
    /**
     * The theme has a wallpaper holding the group grp, which contains the image bg and a path. It
     * also has two timers that init starts, and a core whose drawCore reports its width and
     * CORE_ALPHA. The path starts at (10, 20), then moves +30 in x and -40 in y.
     */
    private static final String THEME = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<Theme name=\"theme\" version=\"2\" baseEffect=\"false\" background=\"true\">\n<Wallpaper name=\"wallpaper\">\n"
            + "<Script><![CDATA[\n" + WALLPAPER + "]]>\n</Script>\n"
            + "<RootGroup name=\"scene\"><Group name=\"grp\"><Image name=\"bg\" width=\"64\" height=\"64\"/>\n"
            + "<Path name=\"route\" type=\"STR\" pathStr=\"M10 20 h30 v-40\" duration=\"2\" loop=\"false\"/></Group></RootGroup>\n"
            + "<Timer name=\"t1\" delay=\"0\" period=\"1000\"><Script><![CDATA[\nfunction task() {\n  Probe.put(@t1, 1);\n}\n]]>\n</Script></Timer>\n"
            + "<Timer name=\"t2\" delay=\"0\" period=\"1000\"><Script><![CDATA[\nfunction task() {\n  Probe.put(@t2, 1);\n}\n]]>\n</Script></Timer>\n"
            + "</Wallpaper>\n<Core name=\"core\">\n<Script><![CDATA[\nfunction drawCore() {\n  Probe.put(@coreWidth, drawCore_width);\n"
            + "  Probe.put(@alpha, CORE_ALPHA);\n}\nfunction onTouchDown() {\n  Probe.put(@coreDown, onTouchDown_x);\n}\n]]>\n</Script>\n</Core>\n</Theme>\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the Probe script object, keyed by the first argument's string, with the second
     * argument's float as the value.
     */
    private final HashMap<String, Float> probe = new HashMap<String, Float>();
    private ThemeRenderer2 renderer;

    @Before
    public void load() throws Exception {
        GLHost.start();
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so getDefaultSensor finds one for the sensor test.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        File dir = folder.newFolder("theme-dir");
        new File(dir, "theme").mkdirs();
        write(new File(dir, "theme/theme3d.xml"), THEME);
        // Maps the click sound key to click.wav, so the script's play call has a file to load.
        write(new File(dir, "theme/catalogs.xml"), "<catalogs><catalog name=\"3DSounds\"><item key=\"click\" path=\"click.wav\"/>"
                + "</catalog></catalogs>");
        // The sound test finishes loading this file through the sound pool shadow.
        write(new File(dir, "theme/click.wav"), "RIFF");
        renderer = new ThemeRenderer2();
        renderer.load(context, dir, true);
        // Probe is registered after load, into the loaded engine's registry; scripts call it by
        // name, and only put stores a value.
        scripts().getCommandRegistry().register("Probe", new ScriptFunction() {
            @Override
            public ParameterObject invoke(String name, ParameterObject... args) {
                if ("put".equals(name)) {
                    probe.put(args[0].mSValue, args[1].mFValue);
                }
                return null;
            }
        });
    }

    private ScriptEngine scripts() {
        return renderer.getEngine().getScriptEngine();
    }

    /** One frame of the host: the engine draws, then OverlayEffect sizes and renders the theme. */
    private void frame() {
        // Follows the host's order for a frame: request it, let the engine draw, then size and
        // render the theme.
        FrameClock.getInstance().requestFrame();
        GLHost.frame();
        renderer.onSizeChanged(W, H, 0f);
        renderer.render(null);
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /** Job: the main scene runs init and onUpdate, the overlay drawCore, each frame with the canvas globals; timers run and a group walks its path. */
    @Test
    public void mainSceneAndOverlayRunTheirScriptFunctionsEachFrame() {
        assertTrue(renderer.isLoaded());
        assertFalse(renderer.getEngine().getSettings().isBaseEffectEnabled());
        assertTrue(renderer.getEngine().getSettings().isBackgroundEnabled());
        for (int i = 0; i < 3; i++) {
            frame();
        }
        Widget bg = (Widget) scripts().getCommandRegistry().getFunction("bg");
        // onUpdate ran once per frame and set the z rotation to the frame count, 3.
        assertEquals(3f, bg.getRotation().z, 0f);
        Widget group = (Widget) scripts().getCommandRegistry().getFunction("grp");
        // (40, 20) is the path's start (10, 20) moved 30 in x.
        assertEquals(40f, group.getPosition().x, 0f);
        assertEquals(20f, group.getPosition().y, 0f);
        // init read canvasWidth after the renderer was sized to W.
        assertEquals(W, probe.get("initWidth"), 0f);
        assertEquals(W, probe.get("coreWidth"), 0f);
        assertEquals(1f, probe.get("alpha"), 0f);
        assertEquals(1f, probe.get("t1"), 0f);
        assertEquals(1f, probe.get("t2"), 0f);
    }

    /** A one-shot timer that has fired runs again when started again. */
    @Test
    public void aOneShotTimerThatFiredStartsAgain() {
        frame();
        ScriptTimer t1 = (ScriptTimer) scripts().getCommandRegistry().getFunction("t1");
        // Stops the repeating timer so that only startOnce runs it.
        t1.invoke("stop", (ParameterObject[]) null);
        for (int run = 0; run < 2; run++) {
            probe.remove("t1");
            t1.invoke("startOnce", (ParameterObject[]) null);
            frame();
            // Two frames are given for the timer to fire. Each round clears the probe first, so
            // every pass checks a fresh fire.
            frame();
            assertEquals(1f, probe.get("t1"), 0f);
        }
    }

    /** Job: touch, drag, tap, sensor and settings events reach the script functions of the main scene (and overlay). */
    @Test
    public void touchDragSensorAndSettingsEventsReachScriptFunctions() {
        frame();
        ViewportState.setTouchEnabled(true);
        // Starts a touch at (100, 200); the next frame reports it to both the scene's and the
        // overlay's onTouchDown.
        ViewportState.resetPosition(100, 200);
        frame();
        assertEquals(100f, probe.get("down"), 0f);
        assertEquals(100f, probe.get("coreDown"), 0f);
        // Moving to x 300 reports a move and starts an icon drag.
        ViewportState.setPosition(300, 200);
        frame();
        assertEquals(300f, probe.get("move"), 0f);
        assertEquals(1f, probe.get("drag"), 0f);
        ViewportState.moveTo(300, 200);
        ViewportState.setTouchEnabled(false);
        // Releasing after the move reports up and ends the drag. No click follows a touch that
        // moved from 100 to 300.
        frame();
        assertEquals(300f, probe.get("up"), 0f);
        assertEquals(0f, probe.get("drag"), 0f);
        assertNull(probe.get("click"));

        ViewportState.setTouchEnabled(true);
        // Pressing and releasing at the same point, (50, 60), gives a click at x 50.
        ViewportState.resetPosition(50, 60);
        frame();
        ViewportState.moveTo(50, 60);
        ViewportState.setTouchEnabled(false);
        frame();
        assertEquals(50f, probe.get("click"), 0f);

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer's third value, 9.5, reaches onSensorChanged as
        // onSensorChanged_sensorZ.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0f, 1f, 9.5f}).build());
        frame();
        assertEquals(9.5f, probe.get("sensorZ"), 0f);

        // Setting volume to 7 runs onSettingsChange at once, with no frame, and the script puts
        // the Settings.get value into the probe.
        ValueRegistry.getInstance().invoke("set", new ParameterObject("volume"), new ParameterObject(7f));
        assertEquals(7f, probe.get("volume"), 0f);
    }

    /** Job: each registered script object answers its script calls. */
    @Test
    public void registeredScriptObjectsAnswerTheirScriptCalls() throws Exception {
        frame();
        SoundPlayer sounds = renderer.getEngine().getEngine().getSoundManager();
        // Waits up to 100 times 10 ms for the sound manager to start loading the theme's click
        // sample.
        for (int i = 0; i < 100 && sounds.sampleIds.isEmpty(); i++) {
            Thread.sleep(10);
        }
        String wav = new File(folder.getRoot(), "theme-dir/theme/click.wav").getAbsolutePath();
        // Completes the load in the sound pool shadow so the later play call can play the file.
        shadowOf(sounds.soundPool).notifyPathLoaded(wav, true);

        // Runs objects in the wallpaper scene directly, outside any frame.
        scripts().runFunction(scripts().createExecId(), "wallpaper", "objects");
        assertEquals((float) Math.PI, probe.get("pi"), 1e-6f);
        assertEquals(W, probe.get("canvas"), 0f);
        // setCameraZ followed by getCameraZ returns the same 1500.
        assertEquals(1500f, probe.get("cameraZ"), 0f);
        assertEquals(5f, probe.get("smooth"), 0f);
        // Settings.register with a default of 3 makes Settings.get return 3.
        assertEquals(3f, probe.get("level"), 0f);
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), probe.get("hour"), 0f);
        assertTrue(shadowOf(sounds.soundPool).wasPathPlayed(wav));
        frame();
        // The camera's view is checked as ready only after the next frame.
        assertTrue(renderer.getEngine().getEngine().getCamera().isViewReady());
    }

    /** Job: pause and resume reach the scripts; release destroys the widgets and clears the scripts. */
    @Test
    public void pauseResumeAndRelease() {
        frame();
        // onPause and onResume reach the scripts at once, setting paused to 1 and then to 0.
        renderer.onPause();
        assertEquals(1f, probe.get("paused"), 0f);
        renderer.onResume();
        assertEquals(0f, probe.get("paused"), 0f);

        ScriptEngine engine = scripts();
        Widget bg = (Widget) engine.getCommandRegistry().getFunction("bg");
        // Release destroys bg's node, removes its name from the registry, and leaves the renderer
        // reporting not loaded.
        renderer.release();
        assertFalse(renderer.isLoaded());
        assertNull(bg.getNode());
        assertNull(engine.getCommandRegistry().getFunction("bg"));
    }
}
