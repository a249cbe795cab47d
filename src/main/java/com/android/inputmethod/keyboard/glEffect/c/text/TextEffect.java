/*
 * Draws strings as animated sprites. drawText rasterizes the text through TextCache with a shared
 * white Paint, then posts a TextLoadTask to the FrameClock, which later adds a Particle at the
 * given point. applyFrame styles one shared TexturedSprite from the animation frame and the
 * particle, then draws it at once. load must run before drawText or applyFrame, since both read
 * the animation.
 */
package com.android.inputmethod.keyboard.glEffect.c.text;

import android.graphics.Color;
import android.graphics.Paint;

import com.cmcm.common.runtime.AppRuntime;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.animation.Animation;
import com.cmcm.gl.engine.c3dengine.animation.Frame;
import com.cmcm.gl.engine.c3dengine.animation.AnimationParser;
import com.cmcm.gl.engine.c3dengine.sprite2.FrameScheduler;
import com.cmcm.gl.engine.c3dengine.sprite2.Particle;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.texcache.TextCache;
import com.cmcm.gl.engine.texcache.TextTexture;

import java.io.InputStream;

public class TextEffect extends FrameScheduler {

    private float textScale = 1f;
    private Animation animation;
    private DisplayContainer drawable;
    TexturedSprite sprite;
    private Paint paint;
    private TexturedSprite placeholderSprite;

    public TextEffect() {
        drawable = new TextDrawable(this);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(0);
        sprite = new TexturedSprite(0, 0);
        placeholderSprite = new TexturedSprite(10, 10);
        placeholderSprite.setDefaultColor(new RgbaColor(0xffff0000));
    }

    /**
     * A text size of zero marks the size as unset, and load resets it to zero. The text is
     * rasterized at base size times the animation scale, and textScale is set to the inverse; with
     * base 20 and scale 2, the texture uses size 40 and the sprite is scaled by 0.5, so the
     * factors cancel.
     */
    private void ensureTextSize() {
        if (paint.getTextSize() == 0) {
            float textSize = AppRuntime.get().getBaseTextSize() * animation.scale;
            textScale = 1 / animation.scale;
            paint.setTextSize(textSize);
        }
    }

    public DisplayContainer getDrawable() {
        return drawable;
    }

    public void drawText(float x, float y, String content) {
        ensureTextSize();
        TextTexture textTexture =
                TextCache.obtain(content, paint, null);
        // No particle is created when TextCache returns null; otherwise creating the particle
        // waits until the FrameClock runs the task.
        if (textTexture != null) {
            TextLoadTask task = new TextLoadTask(this, x, y, content, textTexture);
            FrameClock.getInstance().post(task);
        }
    }

    public void bindShader(Model2 object) {
    }

    @Override
    public void applyFrame(Particle particle, int frame) {
        // The frame index reads animation.frames, whose size load set as the frame limit. One
        // sprite is shared by all particles, so every property is overwritten here and the sprite
        // is drawn before the next particle reuses it.
        Frame f = animation.frames.get(frame);
        sprite.setDefaultColor(f.color);
        sprite.alpha(f.alpha);
        sprite.scale().set(f.scale.x * textScale, f.scale.y * textScale, f
                .scale.z * textScale);
        sprite.position().set(particle.getPosition().x + f.position.x,
                particle.getPosition().y + f.position.y, 0);
        sprite.rotation().set(f.origin);
        sprite.texture(particle.texture);
        sprite.resize(particle.texture.getWidth(), particle.texture.getHeight());
        sprite.prepare(null);
        sprite.dispatchDraw();
    }

    public void load(InputStream input) {
        animation = AnimationParser.parse(input);
        setFrameLimit(animation.frames.size());
        // Resetting to zero makes ensureTextSize apply the new animation's scale; a speed of 20
        // gives a frame duration of 0.05.
        paint.setTextSize(0);
        setFrameDuration(1f / animation.speed);
    }
}
