/*
 * Plays a parsed color animation over every key of a key scene, one animation frame per scheduler
 * step. loadColors must run first: it parses the stream, sets the frame count and sets a frame
 * duration of 1 divided by the speed. startEffect wraps the scene in a particle and adds it on the
 * frame clock's main thread, posting to that thread's handler when called from another thread.
 * applyFrame then recolors the keys. A particle counts as finished once its scene is hidden.
 */
package com.android.inputmethod.keyboard.glEffect.effects.sprite;

import android.graphics.Color;

import com.android.inputmethod.keyboard.glEffect.KeyScene;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.animation.AnimationParser;
import com.cmcm.gl.engine.c3dengine.animation.Frame;
import com.cmcm.gl.engine.c3dengine.sprite2.FrameScheduler;
import com.cmcm.gl.engine.c3dengine.sprite2.Particle;
import com.cmcm.gl.engine.scene.RgbaColor;

import java.io.InputStream;

public class ColorFadeEffect extends FrameScheduler {
    private com.cmcm.gl.engine.c3dengine.animation.Animation animation;

    public void startEffect(KeyScene keyScene) {
        // A null scene or a null key list makes the call a no-op.
        if (keyScene == null || keyScene.getKeys() == null) {
            return;
        }
        if (FrameClock.isMainThread()) {
            Particle obtain = Particle.obtain();
            obtain.setUserData(keyScene);
            // Showing the scene keeps isFinished false until something hides it again.
            keyScene.setVisible(true);
            addItem(obtain);
            return;
        }
        ApplyRunnable applyRunnable = new ApplyRunnable(this, keyScene);
        FrameClock.getHandler().post(applyRunnable);
    }

    @Override
    public void applyFrame(Particle particle, int i) {
        // If loadColors has not run, animation is null and this line throws NullPointerException.
        Frame frame = this.animation.frames.get(i);
        KeyScene keyScene = (KeyScene) particle.getUserData();
        // A ramp of -1 sets the frame color directly; otherwise each key blends from its base color.
        if (frame.colorRamp == -1.0f) {
            for (int i2 = 0; i2 < keyScene.getKeys().size(); i2++) {
                keyScene.getKeys().get(i2).setColor(frame.color.argb);
            }
        } else {
            RgbaColor rgbaColor = frame.color;
            for (int i3 = 0; i3 < keyScene.getKeys().size(); i3++) {
                KeySprite keySprite = keyScene.getKeys().get(i3);
                RgbaColor baseColor = keySprite.getBaseColor();
                // Each channel is base + (target − base) × ramp, truncated by the int cast. For
                // example, with a base red of 100, a target of 200 and a ramp of 0.25, red becomes
                // 125. A ramp of 0 keeps the base color.
                keySprite.setColor(Color.argb((int) (baseColor.alpha + ((rgbaColor.alpha - baseColor.alpha) * frame.colorRamp)), (int) (baseColor.red + ((rgbaColor.red - baseColor.red) * frame.colorRamp)), (int) (baseColor.green + ((rgbaColor.green - baseColor.green) * frame.colorRamp)), (int) (baseColor.blue + ((rgbaColor.blue - baseColor.blue) * frame.colorRamp))));
            }
        }
    }

    public void loadColors(InputStream inputStream) {
        this.animation = AnimationParser.parse(inputStream);
        setFrameLimit(this.animation.frames.size());
        // A speed of 20 gives a frame duration of 0.05. A speed of 0 gives an infinite duration.
        setFrameDuration(1.0f / this.animation.speed);
    }

    @Override
    public boolean isFinished(Particle particle) {
        return !((KeyScene) particle.getUserData()).isVisible();
    }

    @Override
    public void onFinished(Particle particle) {
        ((KeyScene) particle.getUserData()).setVisible(false);
    }
}
