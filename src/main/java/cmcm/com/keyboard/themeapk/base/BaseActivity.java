package cmcm.com.keyboard.themeapk.base;

import android.app.Activity;
import android.widget.FrameLayout;

import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.view.GLView;

/**
 * An activity that shows a GL view tree: the engine's surface goes into a container of the native layout, the GL
 * content is set on the engine, and the engine follows the activity's pause and resume.
 */
public abstract class BaseActivity extends Activity {

    /** Creates the GL engine (its clock reads the screen metrics once) and puts its surface into the container. */
    protected void attachGLContainer(FrameLayout container) {
        GLEngine engine = GLEngine.getOrCreate(getApplicationContext(), false);
        container.addView(engine.getRootLayout(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    protected void setGLContentView(GLView view) {
        GLEngine.getInstance().setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GLEngine.getInstance() != null) {
            GLEngine.getInstance().onResume();
        }
    }

    @Override
    protected void onPause() {
        if (GLEngine.getInstance() != null) {
            GLEngine.getInstance().onPause();
        }
        super.onPause();
    }
}
