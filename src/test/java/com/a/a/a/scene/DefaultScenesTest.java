package com.a.a.a.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.a.a.a.resource.ThemeDrawable;
import com.a.a.a.resource.ViewportState;
import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.theme.build.ResourceProvider;
import com.cmcm.theme.build.ThemeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

/** The built-in scenes a renderer falls back to without a theme model: ThemeRenderer.load(true). */
@RunWith(RobolectricTestRunner.class)
public class DefaultScenesTest {
    /**
     * The viewport the wallpaper and icon are drawn into, and the width a drag is measured
     * against.
     */
    private static final int W = 480, H = 800;
    private final HashSet<String> textures = new HashSet<String>();
    private ThemeHost host;

    /** A frame as ThemeRenderer2 draws one: textures prepared, the main scene then the overlay drawn, events taken. */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            FrameClock.getInstance().requestFrame();
            GLHost.frame();
            host.getMainScene().drawAll(null);
            host.getOverlay().drawAll(null);
            // A scroll offset of 0.25 turns the dock a quarter turn, the 90 degrees checked after
            // the first frames.
            host.getMainScene().drawWallpaper(W, H, 0.25f, null);
            host.getOverlay().drawIcon(W, H, 0f, 1f, null);
            // Events are taken last, after both scenes have drawn.
            host.updateFrame();
        }
    }

    /** Job: the dock turns to the wallpaper's scroll and a drag spins it on; the light ball spins, drawn with both its textures. */
    @Test
    public void dockAndLightBallScenesBuildAndUpdate() throws Exception {
        GLHost.start();
        // A drag is measured against this width: 240 px of 480 is half of it.
        ScreenUtil.canvasWidth = W;
        host = new ThemeHost(RuntimeEnvironment.getApplication(), new ResourceProvider() {
            public String getBasePath() {
                return "default";
            }

            public String resolveString(String category, String key) {
                return null;
            }

            public Bitmap loadBitmap(String category, String key) {
                textures.add(key);
                // Each requested key is recorded, and a 4 × 4 bitmap is enough to build a texture.
                return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            }

            public void release() {
            }
        });
        HashMap<String, Object> files = new HashMap<String, Object>();
        for (String model : new String[] {"model_wall", "model_dock", "model_light_ray"}) {
            // Every model is built from the same cube file.
            files.put(model, new ThemeDrawable(new File("src/main/assets/theme/cube.obj").getAbsolutePath()));
        }
        host.setResourceMap(files);
        assertTrue(host.load(true));
        DockScene dock = (DockScene) host.getMainScene();
        LightBallScene ball = (LightBallScene) host.getOverlay();
        frames(40);
        assertEquals(90f, dock.dockRotator.getRotation().y, 1f);
        // The ball turns 0.3 per frame and the first frame adds nothing: 39 × 0.3 = 11.7.
        assertEquals(39 * 0.3f, ball.ball.getRotation().y, 1e-3f);
        assertTrue(textures.contains("inner_texture") && textures.contains("outer_ball_texture"));
        ViewportState.setTouchEnabled(true);
        // Dragging from x 100 to 340 is 240 px, half of the 480 width.
        ViewportState.resetPosition(100, 400);
        frames(1);
        ViewportState.setPosition(340, 400);
        frames(2);
        ViewportState.moveTo(340, 400);
        ViewportState.setTouchEnabled(false);
        frames(60);
        // half the width dragged is half a turn more, for the dock and for the ball
        assertEquals(270f - 360f, dock.dockRotator.getRotation().y, 1f); // 270 degrees, reached the short way
        // About 12 from the first 40 frames, 180 from the drag, then 0.3 for each of the 1 + 2 +
        // 60 = 63 frames since.
        assertEquals(12f + 180f + 0.3f * 63, ball.ball.getRotation().y, 1f);
    }
}
