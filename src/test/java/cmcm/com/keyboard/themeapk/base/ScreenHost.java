package cmcm.com.keyboard.themeapk.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.inputmethod.theme.ThemeManager;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.GLRenderer;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.render2.GLRenderView;
import com.cmcm.keyboard.theme.ThemeManagerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Runs the app as this machine hosts it: the launcher activity under Robolectric, the separate keyboard app as its
 * stand-in, and the GL surface made ready and drawn on the main thread, frame by frame.
 */
public final class ScreenHost {
    /**
     * Used for the package, the service component and the broadcasts' package URIs, so all three
     * must agree.
     */
    public static final String KEYBOARD_APP = "panda.keyboard.emoji.theme";

    private ScreenHost() {
    }

    /** Installs the keyboard app with the version and registers its theme service (the stand-in) for binding. */
    public static ThemeManagerService installKeyboardApp(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = KEYBOARD_APP;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = KEYBOARD_APP;
        pm.installPackage(info);
        ComponentName service = new ComponentName(KEYBOARD_APP, "com.cmcm.keyboard.theme.ThemeManagerService");
        // The service gets an intent filter for the theme action, so a lookup by that action
        // resolves to this component.
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("android.service.keyboardTheme.ManagerService"));
        ThemeManagerService binder = new ThemeManagerService();
        // A bind to the component returns this binder, which a test can inspect or drive.
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder);
        return binder;
    }

    /**
     * Creates, starts and resumes the launcher activity; once laid out it builds the keyboard preview, and its GL
     * surface gets its size and draws its first frame. A new engine and theme each time, as in a new process: the
     * ones of an earlier test wait on a looper Robolectric has reset.
     */
    public static ActivityController<LauncherActivity> start() throws ReflectiveOperationException {
        // Clearing the singleton field by reflection makes the next getInstance build a new
        // engine. The field name must match the engine's.
        Field instance = GLEngine.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Zero makes the new setup take the screen width again.
        ScreenUtil.screenWidth = 0;
        ThemeManager.getInstance().release();
        // With the choreographer paused, frames run only when frames() advances the looper clock.
        ShadowChoreographer.setPaused(true);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The first frame lays out the container, which builds the preview and the GL surface.
        frames(1);
        GLRenderView surface = GLEngine.getInstance().getGlSurface();
        GLRenderer renderer = GLEngine.getInstance().getRenderer();
        // The GL callbacks are called by hand on the main thread with null GL objects, in the
        // order a surface gets them: created, then sized, then its holder created.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, surface.getWidth(), surface.getHeight());
        surface.surfaceCreated(surface.getHolder());
        // Two frames give the surface its size and draw the first frame.
        frames(2);
        return controller;
    }

    /** Lets the frames of that many frame times (16 ms each) run. */
    public static void frames(int count) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            // A count of zero runs nothing.
            looper.idleFor(Duration.ofMillis(16));
        }
    }
}
