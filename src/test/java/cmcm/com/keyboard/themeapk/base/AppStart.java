package cmcm.com.keyboard.themeapk.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.inputmethod.keyboard.BaseKeyboardView;
import com.android.inputmethod.keyboard.KeyGeometry;
import com.android.inputmethod.keyboard.glEffect.GlKeyboardRenderer;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.theme.ThemeManager;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;
import com.cmcm.theme.build.ThemeRenderer2;
import com.elbelix.engine.core.widget.SceneGroup;
import com.elbelix.engine.core.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The app's start (README): the launcher activity on a phone-sized screen with the keyboard app's stand-in
 * installed, a few seconds of GL frames, then what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        ScreenHost.installKeyboardApp(1);
        LauncherActivity activity = ScreenHost.start().get();
        GlKeyboardRenderer renderer = ThemeManager.getInstance().getCurrentTheme().getEffectRenderer();
        // && binds tighter than ||, so this runs at least 250 frames and then keeps going while
        // the renderer is not ready, up to 1000 iterations in all.
        for (int i = 0; i < 250 || !renderer.isReady() && i < 1000; i++) {
            ScreenHost.frames(1);
            // The first 250 frames do not sleep; each later one sleeps 10 ms, which caps the wait
            // at 750 × 10 ms = 7.5 s.
            Thread.sleep(i < 250 ? 0 : 10); // the 3D theme loads on a thread of its own
        }
        System.out.println("== native views");
        printView(activity.container, "");
        System.out.println("== GL views");
        printGLView(GLEngine.getInstance().getContentView(), "");
        System.out.println("== effect layers (renderer ready " + renderer.isReady() + ")");
        printGroup("background", renderer.getBackgroundLayer());
        printGroup("main", renderer.getMainLayer());
        printGroup("overlay", renderer.getOverlayLayer());
        printGroup("effect", renderer.getLayerSet());
        // topLayer is not reachable through a getter here, so it is read by reflection.
        printGroup("top", (LayerGroup) field(renderer, "topLayer"));
        System.out.println("== 3D overlay");
        for (LayerEffect layer : renderer.getLayerSet().getLayers()) {
            // The renderable is searched for a field named renderer. When no class declares it,
            // field returns null and the layer is skipped, as is a theme that has not finished
            // loading.
            ThemeRenderer2 theme = (ThemeRenderer2) field(layer.getRenderable(), "renderer");
            if (theme != null && theme.isLoaded()) {
                printWidget(theme.getEngine().getMainScene().getScene(), "main scene ");
                printWidget(theme.getEngine().getOverlay().getScene(), "overlay ");
            }
        }
    }

    private static void printView(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with no id prints no name; any other view shows the entry name of its id
        // resource.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
        // The instanceof test sits in the loop condition, so a plain view ends the loop at once,
        // while a group recurses into every child with two more spaces of indent.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printView(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static void printGLView(GLView view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getLeft() + "," + view.getTop()
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof BaseKeyboardView) {
            StringBuilder keys = new StringBuilder();
            // row starts at -1, so the first key always opens a header. A new header starts
            // whenever a key's y differs from the previous key's, so keys of one row share a
            // header only if they come one after another.
            int row = -1;
            for (KeyGeometry key : ((BaseKeyboardView) view).getKeyboard().getKeys()) {
                if (key.getY() != row) {
                    row = key.getY();
                    keys.append("\n").append(indent).append("  row y=").append(row).append(":");
                }
                // Each key prints as label@x+width; a key labelled q at x 0 and 72 px wide prints
                // " q@0+72".
                keys.append(" ").append(key.getLabel()).append("@").append(key.getX()).append("+").append(key.getWidth());
            }
            // substring(1) drops the newline that the first row header put at the start.
            System.out.println(keys.substring(1));
        }
        for (int i = 0; view instanceof GLViewGroup && i < ((GLViewGroup) view).getChildCount(); i++) {
            printGLView(((GLViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static void printGroup(String name, LayerGroup group) {
        StringBuilder layers = new StringBuilder();
        for (LayerEffect layer : group.getLayers()) {
            // A null type prints as nothing, leaving only "(ClassName)".
            String type = layer.getType() == null ? "" : layer.getType();
            layers.append(" ").append(type).append("(").append(layer.getClass().getSimpleName()).append(")");
        }
        System.out.println(name + ":" + layers);
    }

    @SuppressWarnings("unchecked")
    private static void printWidget(Widget widget, String indent) throws Exception {
        if (widget == null) {
            return;
        }
        // Prints "null" for scriptName when no class in the widget's chain declares that field.
        System.out.println(indent + widget.getClass().getSimpleName() + " " + field(widget, "scriptName"));
        if (widget instanceof SceneGroup) {
            for (Widget child : (List<Widget>) field(widget, "children")) {
                // replaceAll turns every character of the prefix into a space. "main scene " (11
                // characters) becomes 11 spaces, and two more are added, so children line up two
                // columns right of the parent's name.
                printWidget(child, indent.replaceAll(".", " ") + "  ");
            }
        }
    }

    /** A field the classes keep to themselves; this printout reads it. */
    private static Object field(Object owner, String name) throws Exception {
        // Walks from the runtime class through each superclass in turn, so a private field
        // declared in a parent is still found. It returns null when no class in the chain declares
        // the name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed because the fields read here are private or otherwise not accessible.
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
