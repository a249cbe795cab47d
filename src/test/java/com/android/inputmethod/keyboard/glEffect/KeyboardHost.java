package com.android.inputmethod.keyboard.glEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.android.inputmethod.keyboard.KeyGeometry;
import com.android.inputmethod.keyboard.glEffect.view.GlKeyboardView;
import com.android.inputmethod.keyboard.glEffect.view.KeyboardBackgroundView;
import com.android.inputmethod.theme.ThemeManager;
import com.cmcm.core.config.KeyboardConfigManager;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.draw.assist.ColorDrawer;
import com.cmcm.gl.engine.texcache.TextTexture;
import com.cmcm.gl.view.GLES20RecordingCanvas;
import com.cmcm.gl.view.GLViewGroup;

import java.util.ArrayList;

import cmcm.com.keyboard.themeapk.base.config.DefaultKeyboardConfig;

/**
 * The app's keyboard preview as the screen builds it, on the app's GL engine driven by this thread (GLHost): this
 * app's theme read by ThemeManager, its renderer from ThemeSettings, the background view and a keyboard view that
 * draws two keys with their markers. Work the app hands to the background waits in {@link #background}.
 */
public class KeyboardHost {
    /**
     * Tasks are kept here, not run, so a test chooses when background work finishes by running
     * them itself.
     */
    public final ArrayList<Runnable> background = new ArrayList<Runnable>();
    /**
     * The two keys stand side by side, 40 x 50 each, with b starting at a's right edge, x 40.
     */
    final KeyGeometry keyA = new KeyGeometry('a', "a", 0, 0, 40, 50);
    final KeyGeometry keyB = new KeyGeometry('b', "b", 40, 0, 40, 50);
    /**
     * Both bitmaps are the size of a key, drawn at the key's origin.
     */
    final Bitmap normal = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
    final Bitmap pressed = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
    public final GLEngine engine;
    public final GlKeyboardRenderer renderer;
    final KeysView keyboard;
    final KeyboardBackgroundView backgroundView;

    /** Draws each key as the keyboard does: key begins (8), background normal (2) and pressed (3), label (0, 1). */
    class KeysView extends GlKeyboardView {
        KeysView(Context context) {
            super(context, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The GL view draws with a recording canvas. Any other canvas fails this cast.
            GLES20RecordingCanvas c = (GLES20RecordingCanvas) canvas;
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(20);
            for (KeyGeometry key : new KeyGeometry[]{keyA, keyB}) {
                // Save, translate and restore put each key's markers in that key's own coordinates
                // and leave the canvas as it was for the next key.
                canvas.save();
                canvas.translate(key.getX(), key.getY());
                ColorDrawer.drawColor(c, PooledKeyEvent.obtain(8, key));
                ColorDrawer.drawColor(c, PooledKeyEvent.obtain(2, key));
                canvas.drawBitmap(normal, 0, 0, null);
                ColorDrawer.drawColor(c, PooledKeyEvent.obtain(3, key));
                canvas.drawBitmap(pressed, 0, 0, null);
                ColorDrawer.drawColor(c, PooledKeyEvent.obtain(0, key));
                c.drawTextTexture(label(c, key.getLabel(), paint), 10, 10, paint);
                ColorDrawer.drawColor(c, PooledKeyEvent.obtain(1, key));
                // The pressed label is yellow. White is set back after it, so the next key's
                // normal label is white again.
                paint.setColor(Color.YELLOW);
                c.drawTextTexture(label(c, key.getLabel(), paint), 10, 10, paint);
                paint.setColor(Color.WHITE);
                ColorDrawer.drawColor(c, PooledKeyEvent.obtain(9, key));
                canvas.restore();
            }
        }
    }

    /** The texture of a label as TextCache makes it where fonts are measured (on Arm Robolectric measures none). */
    static TextTexture label(GLES20RecordingCanvas canvas, String text, Paint paint) {
        TextTexture texture = TextTexture.obtain();
        texture.text = text;
        texture.configure(canvas, paint);
        // Fixed 12 x 22 so that layout does not depend on font measurement.
        texture.setWidth(12);
        texture.setHeight(22);
        return texture;
    }

    public KeyboardHost() throws ReflectiveOperationException {
        // ScreenUtil.screenWidth is a static, so it would keep what an earlier test in the same
        // class loader left. It is cleared before the engine starts.
        ScreenUtil.screenWidth = 0;
        engine = GLHost.start();
        Context app = engine.getContext();
        // The config is installed before the theme is read, so the work the theme hands to the
        // background lands in the background list.
        KeyboardConfigManager.setConfig(new DefaultKeyboardConfig(app) {
            @Override
            public void runInBackground(Runnable task) {
                background.add(task);
            }
        });
        // Release before init, so each host reads the theme afresh.
        ThemeManager.getInstance().release();
        ThemeManager.getInstance().init(app);
        backgroundView = new KeyboardBackgroundView(app, null);
        keyboard = new KeysView(app);
        GLViewGroup content = (GLViewGroup) engine.getContentView();
        content.addView(backgroundView);
        // wider than the physics scene's first walls (700), so that no body starts outside the view's walls
        content.addView(keyboard, new ViewGroup.LayoutParams(720, 800));
        renderer = ThemeManager.getInstance().getCurrentTheme().getEffectRenderer();
        renderer.setBackgroundView(backgroundView);
        // Three frames let the views lay out and draw once before a test looks.
        frames(3);
    }

    public void frames(int count) {
        // Each frame is 16 ms of looper time. A count of 0 or less draws none.
        for (int i = 0; i < count; i++) {
            GLHost.frame();
        }
    }
}
