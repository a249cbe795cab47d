package com.a.a.a.scene;

import android.hardware.Sensor;

import com.cmcm.gl.engine.c3dengine.easing.Easings;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.theme.build.ThemeRenderer;
import com.app.bridge.ScriptedIcon;
import com.elbelix.script.effects.DampedValue;
import com.elbelix.engine.core.widget.CircularMotionSprite;
import com.elbelix.engine.core.widget.DaeModel;
import com.elbelix.engine.core.widget.SphereNode;

/**
 * A sphere with a light ray and two orbiting tail sprites. The intro grows them, and they ease
 * back once it ends.
 */
public class LightBallScene extends ScriptedIcon {
	/** The sphere rendered as the main object. */
	SphereNode ball;
	DampedValue damper;
	private CircularMotionSprite tailFar;
	private CircularMotionSprite tailNear;
	/** Light ray model; fades in during the intro animation. */
	DaeModel lightRay;

	/** Animation frame counter for the intro scale-up effect. */
	int introFrame = 0;

	/** Ball rotation around the X axis. */
	float tiltAngle;

	/** Whether the touch is currently active. */
	boolean touchActive = false;

	/** Main scene progress recorded when an interaction starts. */
	float touchStartValue;

	/** Snapshot of tiltAngle at the moment touch/drag begins. */
	float tiltAtTouch;

	/** Whether a drag gesture is in progress. */
	boolean dragging;

	/** Snapshot of spinAngle at the moment touch/drag begins. */
	float spinAtTouch;

	/** Whether the light ray model is being dragged. */
	boolean outerDragging = false;

	/** Snapshot of outerSpinAngle at the moment outer drag begins. */
	float outerSpinAtTouch;

	/** Whether the ball is playing its intro scale-up animation. */
	boolean introPlaying = false;

	/** Ball rotation around the Y axis; advances by 0.3 per update while idle. */
	float spinAngle;

	/** Light ray rotation around the X axis. */
	float outerSpinAngle;

	/** Light ray rotation around the Y axis. */
	float outerTiltAngle;
	/**
	 * Snapshot of outerTiltAngle at the moment outer drag begins.
	 */
	float outerTiltAtTouch;

	public LightBallScene(ThemeRenderer renderer) {
		super(renderer);
		initScene();
	}

	private void initBall() {
		ball = new SphereNode(renderer, 336.0f, 20, 20);
		renderer.getEventManager().addListener(new DragStartListener(this));
		renderer.getEventManager().addListener(new TouchStartListener(this));

		ball.setUpdateCallback(new SpinUpdater(this));
		ball.setDrawCallback(new InnerTextureBinder(this));
		addComponent(ball);
	}

	private void initLightRay() {
		lightRay = new DaeModel(renderer, "model_light_ray");
		lightRay.setTexturePath("light_ray_texture");
		lightRay.setScale(3.5f);
		// Starts invisible; only the intro raises its alpha, and afterwards it fades back to 0.
		lightRay.setAlpha(0.0f);
		lightRay.setUpdateCallback(new OuterTiltUpdater(this));
		renderer.getEventManager().addListener(new OuterDragStartListener(this));
		addComponent(lightRay);
	}

	private void initTailLights() {
		tailNear = new CircularMotionSprite(renderer,
				ScreenUtil.scaleByX(460.0f), "light_tail_texture");
		tailNear.setSpeedX(4.8f);
		tailNear.setSpeedZ(0.8f);
		addComponent(tailNear);

		tailFar = new CircularMotionSprite(renderer,
				ScreenUtil.scaleByX(460.0f), "light_tail_texture");
		tailFar.setSpeedX(3.2f);
		tailFar.setSpeedZ(0.53f);
		addComponent(tailFar);
	}

	@Override
	public void updateCanvas(int width, int height, float alpha) {
		// Scale is relative to a 1032 px reference width.
		float scaleFactor = width / 1032f;
		damper.advance();
		ball.setScaleUnit(scaleFactor);
		lightRay.setScaleUnit(scaleFactor);

		if (introPlaying) {
			float progress;
			// From frame 40 on, progress stays at 1 (scale 1.3, ray alpha 255) until onEnd clears
			// introPlaying. Frame 20 uses sineIn(0.5).
			if (introFrame == 40) {
				progress = 1;
			} else {
				progress = Easings.sineIn.interpolate(introFrame / 40f);
				introFrame++;
			}
			float scale = 1 + 0.3f * progress;
			ball.getScale().set(scale, scale, scale);
			lightRay.getScale().set(scale, scale, scale);
			lightRay.setAlpha(255 * progress);
		} else {
			// Each frame closes 20% of the remaining gap, so 1.3 goes to 1.24, then 1.192. Within
			// 0.005 of 1 it snaps, which keeps the easing from running forever.
			float factor = 0.2f;
			float ballScale = ball.getScale().x;
			ballScale += (1 - ballScale) * factor;
			if (Math.abs(1 - ballScale) < 0.005) {
				ballScale = 1;
			}
			ball.getScale().set(ballScale, ballScale, ballScale);
			lightRay.getScale().set(ballScale, ballScale, ballScale);

			float rayAlpha = lightRay.getAlpha();
			rayAlpha += (0.0f - rayAlpha) * factor;
			// Snaps to 0 once alpha is under 0.5, ending the fade.
			if (Math.abs(0.0f - rayAlpha) < 0.5f) {
				rayAlpha = 0.0f;
			}
			lightRay.setAlpha(rayAlpha);
		}

		// The tails get two passes: face type 1 at 100*alpha behind the ball, then face type 0 at
		// 255*alpha after the ray.
		float tailAlpha = 100.0f * alpha;

		tailNear.setRenderFaceType(1);
		tailNear.setAlpha(tailAlpha);
		tailNear.dispatchDraw();

		tailFar.setRenderFaceType(1);
		tailFar.setAlpha(tailAlpha);
		tailFar.dispatchDraw();

		ball.dispatchDraw();
		// Ball alpha is set after its draw, so the change shows from the next frame.
		ball.setAlpha(255 * alpha);
		
		lightRay.dispatchDraw();
		float faceAlpha = 255 * alpha;
		tailNear.setRenderFaceType(0);
		tailNear.setAlpha(faceAlpha);
		tailNear.dispatchDraw();
		// Advancing only after the second pass keeps both passes at the same orbit position.
		tailNear.advance();

		tailFar.setRenderFaceType(0);
		tailFar.setAlpha(faceAlpha);
		tailFar.dispatchDraw();
		tailFar.advance();
	}

	/**
	 * The damper is created before AngleListener is registered, because that listener writes to
	 * damper.
	 */
	public void initScene() {
		initBall();
		initLightRay();
		initTailLights();
		damper = new DampedValue();
		damper.setSpeed(0.175f);
		renderer.getEventManager().addListener(new IntroStartListener(this));
		renderer.getEventManager().addListener(new AngleListener(this), Sensor.TYPE_GRAVITY);
	}

}
