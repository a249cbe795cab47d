/*
 * Loads the theme this app ships into a ThemeRenderer2 on a GL engine started by GLHost, then
 * drives it frame by frame. The @Before adds a GLView to the engine's content view that hands a
 * drawable to the recording canvas on every draw. That drawable renders the theme and resizes it
 * to the current width and height fields, so a change to width takes effect on the next frame.
 * node looks a script-registered widget up by name and returns its model node, which lets the
 * tests read rotations, widths and meshes.
 */
package com.a.a.a.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;

import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.view.GLES20RecordingCanvas;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;
import com.cmcm.theme.build.ThemeRenderer2;
import com.elbelix.engine.core.widget.Widget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ThemeRenderer2 renderer;
    /**
     * Read on every frame by the overlay's draw, so a test can change the size between frames.
     */
    private int width = 480, height = 320;

    /**
     * The theme this app ships, loaded as OverlayLoadTask loads it, in the app's GL engine as OverlayEffect shows it:
     * each frame renders the theme (prepare), then sizes it and updates its scripts (dispatchDraw).
     */
    @Before
    public void loadShippedTheme() throws Exception {
        ScreenUtil.screenWidth = 0; // a new renderer sets up its camera for the screen size it is told
        GLEngine engine = GLHost.start();
        Context context = RuntimeEnvironment.getApplication();
        renderer = new ThemeRenderer2();
        renderer.load(context, ThemeLoader.getThemeCacheDir(context.getFilesDir(), context), false);
        final BaseDrawable overlay = new BaseDrawable() {
            @Override
            public void prepare(PooledRenderItem item) {
                renderer.render(null);
            }

            @Override
            public void draw(PooledRenderItem item) {
                renderer.onSizeChanged(width, height, 0);
            }
        };
        ((GLViewGroup) engine.getContentView()).addView(new GLView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                ((GLES20RecordingCanvas) canvas).drawCommander(overlay);
            }
        });
    }

    private static void frame() {
        FrameClock.getInstance().requestFrame();
        GLHost.frame();
    }

    private Model2 node(String name) {
        // Looks the name up in the script engine's command registry, casts the entry to Widget and
        // returns its model node.
        return ((Widget) renderer.getEngine().getScriptEngine().getCommandRegistry().getFunction(name)).getNode();
    }

    @Test
    public void theShippedThemeBuildsRendersResizesPausesResumesAndReleases() {
        assertTrue(renderer.isLoaded());
        assertNotNull(renderer.getEngine().getMainScene());
        assertNotNull(renderer.getEngine().getOverlay());
        frame();
        frame();
        // logo turns by 2 per frame, so it reads 4 after two frames.
        assertEquals(4, node("logo").rotation().z, 0);
        assertEquals(2, node("icon").rotation().z, 0);
        // bg takes the width passed to onSizeChanged, here 480.
        assertEquals(480, node("bg").width(), 0);

        width = 600;
        frame();
        assertEquals(600, node("bg").width(), 0);
        assertEquals(2, node("logo").rotation().z, 0); // a new width starts the wallpaper's script again

        // While paused, frames leave the scripts still, so the rotation stays at 2.
        renderer.onPause();
        frame();
        frame();
        assertEquals(2, node("logo").rotation().z, 0);
        renderer.onResume();
        frame();
        // One frame after resume adds 2, giving 4.
        assertEquals(4, node("logo").rotation().z, 0);

        renderer.release();
        assertFalse(renderer.isLoaded());
        // A frame still runs after release, passing through the overlay with the released
        // renderer.
        frame();
    }

    @Test
    public void anObjModelLoadsIntoAMeshWithTheFilesVertices() {
        // The cube node is a container, and the mesh loaded from the OBJ file is its first child.
        Model2 mesh = ((DisplayContainer) node("cube")).getChildAt(0);
        // 8 points and 12 faces, as a cube whose 6 sides are each split into two triangles has.
        assertEquals(8, mesh.vertices().points().count());
        assertEquals(12, mesh.faces().count());
    }

    @Test
    public void aFolderWithoutATheme3dModelDoesNotLoad() throws Exception {
        ThemeRenderer2 empty = new ThemeRenderer2();
        // A new, empty temporary folder holds no theme3d model, so load leaves the renderer
        // unloaded.
        empty.load(RuntimeEnvironment.getApplication(), folder.newFolder(), true);
        assertFalse(empty.isLoaded());
    }
}
