/*
 * Plays a frame animation from a sprite sheet on one textured quad mesh. setConfig or loadConfig
 * supplies the frame list, scale and speed. onDrawStart turns the time since the first draw into a
 * frame index, and setFrame rewrites the quad's corners and UVs for that frame. onDrawChildStart
 * then draws the mesh. Color, texture and scale calls are forwarded to the mesh, so scaling the
 * Sprite scales the mesh.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;

import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.texture2.BaseTexture;

import java.io.InputStream;

public class Sprite extends DisplayContainer {
    private TexturedSprite mesh;
    private SpriteConfig config;
    private int frameCount = 0;
    private Vector3 offset = new Vector3();

    private float frameDuration = 1.0f / 30;//默认播放帧率为30fps
    private long startTime = 0;
    /**
     * -1 matches no frame index, so the first setFrame call always builds the quad.
     */
    private int currentFrame = -1;

    @Override
    public void clearDefaultColor() {
        mesh.clearDefaultColor();
    }

    @Override
    public RgbaColor getDefaultColor() {
        return mesh.getDefaultColor();
    }

    @Override
    public void onDrawChildStart() {
        mesh.dispatchDraw();
    }

    @Override
    public void onDrawStart() {
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }

        // Once the index reaches frameCount nothing more is set, so the last frame shown stays on
        // screen and the animation does not loop. With no config, frameCount is 0 and setFrame is
        // never reached.
        int frameIndex = framesElapsed(startTime);
        if (frameIndex < getFrameCount()) {
            setFrame(frameIndex);
        }
    }

    @Override
    public void prepare(RenderContext context) {
        super.prepare(context);
        mesh.prepare(context);
    }

    @Override
    public Vector3 scale() {
        return mesh.scale();
    }

    @Override
    public void setDefaultColor(RgbaColor color) {
        mesh.setDefaultColor(color);
    }

    @Override
    public void texture(BaseTexture texture) {
        mesh.texture(texture);
    }

    /**
     * Uses the same rounding as FrameScheduler. At 24 frames per second, 500 ms gives round(0.5 /
     * (1/24)) = 12.
     */
    public int framesElapsed(long lastStartTime) {
        float duration = (SystemClock.uptimeMillis() - lastStartTime) / 1000f;//s
        return Math.round(duration / frameDuration);
    }

    public Vector3 getOffset() {
        return offset;
    }

    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
    }

    /**
     * Skipping a repeated index avoids rewriting the mesh points and UVs on every draw. frameIndex
     * must lie within config.frames.
     */
    public void setFrame(int frameIndex) {
        if (frameIndex == currentFrame) {
            return;
        }
        currentFrame = frameIndex;
        SpriteFrame frame = config.frames.get(frameIndex);
        updateFrameQuad(frame);
    }

    /**
     * Builds the trimmed frame's rectangle in a y-up space where the untrimmed box is centered on
     * the origin and offsetX/offsetY place the trimmed part inside that box. For example, offsetX
     * 10, offsetY 20, offsetWidth 100, offsetHeight 80 and a 40x30 trimmed frame give left = 10-50
     * = -40, up = -20+40 = 20, right = 0 and bottom = -10.
     */
    private void updateFrameQuad(SpriteFrame frame) {
        float left = frame.offsetX - frame.offsetWidth / 2.0f;
        float up = -frame.offsetY + frame.offsetHeight / 2.0f;
        float right = left + frame.trimmedWidth;
        float bottom = up - frame.trimmedHeight;

        // Vertices go right-bottom, left-bottom, right-up, left-up. The UVs below use the same
        // order, so each UV lands on its matching corner.
        mesh.points().set(0, right, bottom, 0);//RightBottom
        mesh.points().set(1, left, bottom, 0);//LeftBottom
        mesh.points().set(2, right, up, 0);//RightUp
        mesh.points().set(3, left, up, 0);//LeftUp

        mesh.uvs().set(0, frame.uvBottomRight.x, frame.uvBottomRight.y);
        mesh.uvs().set(1, frame.uvBottomLeft.x, frame.uvBottomLeft.y);
        mesh.uvs().set(2, frame.uvTopRight.x, frame.uvTopRight.y);
        mesh.uvs().set(3, frame.uvTopLeft.x, frame.uvTopLeft.y);
    }

    public void setConfig(SpriteConfig spriteConfig) {
        // A null config, which parse returns on any error, is only logged and leaves the previous
        // config and frame count in place.
        if (spriteConfig == null) {
            Log.e("Sprite", "SpriteConfig parse error");
            return;
        }

        config = spriteConfig;
        frameCount = config.frames.size();
        float scale = ScreenUtil.scaleThird * config.scale;
        scale().set(scale, scale, scale);
        // speed is in frames per second. A speed of 0 gives an infinite frame duration, so
        // framesElapsed stays 0 and only the first frame is shown.
        setFrameDuration(1.0f / config.speed);
    }

    public void loadConfig(InputStream in) {
        SpriteSheetParser parser = new SpriteSheetParser();
        setConfig(SpriteSheetParser.parse(in));
    }

    public TexturedSprite getMesh() {
        return mesh;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public Sprite() {
        mesh = new SpriteMesh(this, 0, 0, 1, 1, new RgbaColor(Color.WHITE), false, true, false, true);
        mesh.useVBO(false);
    }
}
