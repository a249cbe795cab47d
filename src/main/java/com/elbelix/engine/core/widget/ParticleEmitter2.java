/*
 * Exposes a particle emitter as a scriptable theme widget by wrapping a ParticleEmitter3 scene
 * node and forwarding named settings to it. Settings arrive two ways. applyParameters parses a
 * string map, applies each present key through the typed setters and then starts the emitter with
 * commit. invoke maps script method names with already-typed parameters onto the same setters.
 * Every setter writes straight through to the one emitter object that is also the widget's node,
 * so the widget keeps no particle state of its own.
 */
package com.elbelix.engine.core.widget;

import android.graphics.Color;

import com.cmcm.theme.build.ThemeRenderer;
import com.a.a.a.g.d.particle.ParticleEmitter3;
import com.cmcm.gl.engine.scene.RgbaColor;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public class ParticleEmitter2 extends TextureWidget {
	/**
	 * Same object as the inherited node field, kept with its concrete type so the setters can call
	 * emitter methods without casting each time.
	 */
	private final ParticleEmitter3 emitter;

	/**
	 * The emitter is created inline and handed to the superclass before this constructor can store
	 * it, so the field is filled afterwards from node; assetname and maxParticles go only to the
	 * ParticleEmitter3 constructor.
	 */
	public ParticleEmitter2(ThemeRenderer r, String assetname, int maxParticles) {
		super(r, new ParticleEmitter3(assetname, maxParticles));
		// The cast relies on node holding the object passed to super just above.
		this.emitter = (ParticleEmitter3) node;

	}

	/**
	 * Returns the argument unchanged, without starting it, when either argument is null. Keys
	 * absent from the map leave the emitter's current value. Text that does not parse makes
	 * Integer.parseInt or Float.parseFloat throw NumberFormatException, which stops the method
	 * partway: earlier settings are already applied and commit is never reached. Boolean keys
	 * never throw: only "true" in any letter case gives true, so "yes" or "1" gives false.
	 */
	public static ParticleEmitter2 applyParameters(Map<String, String> map, ParticleEmitter2 pe) {
		if (pe == null || map == null) {
            return pe;
        }
		// Generic widget attributes are applied first; the cast back relies on applyAttributes
		// returning the widget it received.
		pe = (ParticleEmitter2) applyAttributes(map, pe);
		if (map.containsKey("particleEndColor")) {
			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and a set of color
			// names, and throws IllegalArgumentException for anything else; the resulting packed
			// int is wrapped as an RgbaColor.
			pe.setParticleEndColor(new RgbaColor(Color.parseColor(map.get("particleEndColor"))));
		}
		if (map.containsKey("particlesMax")) {
			// Integer keys such as this one reject decimal text: "100" works but "100.0" throws,
			// whereas invoke accepts 100.5 and truncates it to 100.
			pe.setMaxParticles(Integer.parseInt(map.get("particlesMax")));
		}
		if (map.containsKey("generatorInterval")) {
			pe.setGeneratorInterval(Integer.parseInt(map.get("generatorInterval")));
		}
		if (map.containsKey("generatorPercentagePerFrame")) {
			pe.setGeneratorPercentagePerFrame(Float.parseFloat(map.get("generatorPercentagePerFrame")));
		}
		if (map.containsKey("particleLifespan")) {
			pe.setParticleLifespan(Integer.parseInt(map.get("particleLifespan")));
		}
		if (map.containsKey("particleLifeVariance")) {
			pe.setParticleLifeVariance(Float.parseFloat(map.get("particleLifeVariance")));
		}
		// Start positions are separate minimum and maximum bounds per axis; a later startEmitter
		// call overwrites the X and Y pairs with a single point.
		if (map.containsKey("particleStartPositionXMin")) {
			pe.setParticleStartPositionXMin(Float.parseFloat(map.get("particleStartPositionXMin")));
		}
		if (map.containsKey("particleStartPositionXMax")) {
			pe.setParticleStartPositionXMax(Float.parseFloat(map.get("particleStartPositionXMax")));
		}
		if (map.containsKey("particleStartPositionYMin")) {
			pe.setParticleStartPositionYMin(Float.parseFloat(map.get("particleStartPositionYMin")));
		}
		if (map.containsKey("particleStartPositionYMax")) {
			pe.setParticleStartPositionYMax(Float.parseFloat(map.get("particleStartPositionYMax")));
		}
		if (map.containsKey("particleStartPositionZMin")) {
			pe.setParticleStartPositionZMin(Float.parseFloat(map.get("particleStartPositionZMin")));
		}
		if (map.containsKey("particleStartPositionZMax")) {
			pe.setParticleStartPositionZMax(Float.parseFloat(map.get("particleStartPositionZMax")));
		}
		if (map.containsKey("particleStartSpeedXMin")) {
			pe.setParticleStartSpeedXMin(Float.parseFloat(map.get("particleStartSpeedXMin")));
		}
		if (map.containsKey("particleStartSpeedXMax")) {
			pe.setParticleStartSpeedXMax(Float.parseFloat(map.get("particleStartSpeedXMax")));
		}
		if (map.containsKey("particleStartSpeedYMin")) {
			pe.setParticleStartSpeedYMin(Float.parseFloat(map.get("particleStartSpeedYMin")));
		}
		if (map.containsKey("particleStartSpeedYMax")) {
			pe.setParticleStartSpeedYMax(Float.parseFloat(map.get("particleStartSpeedYMax")));
		}
		if (map.containsKey("particleStartSpeedZMin")) {
			pe.setParticleStartSpeedZMin(Float.parseFloat(map.get("particleStartSpeedZMin")));
		}
		if (map.containsKey("particleStartSpeedZMax")) {
			pe.setParticleStartSpeedZMax(Float.parseFloat(map.get("particleStartSpeedZMax")));
		}
		if (map.containsKey("particleStartRotationMin")) {
			pe.setParticleStartRotationMin(Float.parseFloat(map.get("particleStartRotationMin")));
		}
		if (map.containsKey("particleStartRotationMax")) {
			pe.setParticleStartRotationMax(Float.parseFloat(map.get("particleStartRotationMax")));
		}
		if (map.containsKey("particleFadingInAnimationTime")) {
			pe.setParticleFadingInAnimationTime(Integer.parseInt(map.get("particleFadingInAnimationTime")));
		}
		if (map.containsKey("particleFadingOutAnimationTime")) {
			pe.setParticleFadingOutAnimationTime(Integer.parseInt(map.get("particleFadingOutAnimationTime")));
		}
		if (map.containsKey("particleWidth")) {
			pe.setParticleWidth(Float.parseFloat(map.get("particleWidth")));
		}
		if (map.containsKey("particleWidthVariance")) {
			pe.setParticleWidthVariance(Float.parseFloat(map.get("particleWidthVariance")));
		}
		if (map.containsKey("particleHeight")) {
			pe.setParticleHeight(Float.parseFloat(map.get("particleHeight")));
		}
		if (map.containsKey("particleHeightVariance")) {
			pe.setParticleHeightVariance(Float.parseFloat(map.get("particleHeightVariance")));
		}
		// A present key with any text other than "true" sets false without error.
		if (map.containsKey("isParticleSquareSize")) {
			pe.setIsParticleSquareSize(Boolean.parseBoolean(map.get("isParticleSquareSize")));
		}
		if (map.containsKey("isParticleCrossFlip")) {
			pe.setIsParticleCrossFlip(Boolean.parseBoolean(map.get("isParticleCrossFlip")));
		}
		if (map.containsKey("particleStartSizeScale")) {
			pe.setParticleStartSizeScale(Float.parseFloat(map.get("particleStartSizeScale")));
		}
		if (map.containsKey("particleStartSizeScaleVariance")) {
			pe.setParticleStartSizeScaleVariance(Float.parseFloat(map.get("particleStartSizeScaleVariance")));
		}
		if (map.containsKey("particleEndSizeScale")) {
			pe.setParticleEndSizeScale(Float.parseFloat(map.get("particleEndSizeScale")));
		}
		if (map.containsKey("particleEndSizeScaleVariance")) {
			pe.setParticleEndSizeScaleVariance(Float.parseFloat(map.get("particleEndSizeScaleVariance")));
		}
		if (map.containsKey("particleGravityX")) {
			pe.setParticleGravityX(Float.parseFloat(map.get("particleGravityX")));
		}
		if (map.containsKey("particleGravityY")) {
			pe.setParticleGravityY(Float.parseFloat(map.get("particleGravityY")));
		}
		if (map.containsKey("particleGravityZ")) {
			pe.setParticleGravityZ(Float.parseFloat(map.get("particleGravityZ")));
		}
		if (map.containsKey("particleFloatingSpeedX")) {
			pe.setParticleFloatingSpeedX(Float.parseFloat(map.get("particleFloatingSpeedX")));
		}
		if (map.containsKey("particleFloatingSpeedXVariance")) {
			pe.setParticleFloatingSpeedXVariance(Float.parseFloat(map.get("particleFloatingSpeedXVariance")));
		}
		if (map.containsKey("particleFloatingSpeedY")) {
			pe.setParticleFloatingSpeedY(Float.parseFloat(map.get("particleFloatingSpeedY")));
		}
		if (map.containsKey("particleFloatingSpeedYVariance")) {
			pe.setParticleFloatingSpeedYVariance(Float.parseFloat(map.get("particleFloatingSpeedYVariance")));
		}
		if (map.containsKey("particleStartColor")) {
			// Parsed the same way as the end color near the top of this method, with the same
			// exception on unknown text.
			pe.setParticleStartColor(new RgbaColor(Color.parseColor(map.get("particleStartColor"))));
		}
		if (map.containsKey("particleStartAlphaMin")) {
			pe.setParticleStartAlphaMin(Integer.parseInt(map.get("particleStartAlphaMin")));
		}
		if (map.containsKey("particleStartAlphaMax")) {
			pe.setParticleStartAlphaMax(Integer.parseInt(map.get("particleStartAlphaMax")));
		}
		if (map.containsKey("particleType")) {
			// The type name is passed through as raw text, with no parsing or validation here.
			pe.setParticleType(map.get("particleType"));
		}
		if (map.containsKey("emitterCount")) {
			// The map key is emitterCount while the script name is setEmitterParticleCount; both
			// reach the same setter.
			pe.setEmitterParticleCount(Integer.parseInt(map.get("emitterCount")));
		}
		// Starting happens once, after every present key has been applied, so the emitter starts
		// with the full configuration. Angular speed, off-screen removal and double-sided textures
		// have no map key here and are set only through invoke or by calling the setters directly.
		pe.commit();
		return pe;
	}

	/**
	 * Runs the setter matching methodName, then always passes the same call to the superclass and
	 * returns its result. The superclass therefore sees every name, including those handled here,
	 * and unlisted names go to the superclass alone. parameters is indexed without a length check,
	 * so a matched name with too few parameters throws ArrayIndexOutOfBoundsException. Nothing
	 * here calls commit.
	 */
	@Override
	public ParameterObject invoke(String methodName, ParameterObject... parameters) {
		if ("setParticleEndColor".equals(methodName)) {
			setParticleEndColor(new RgbaColor(Color.parseColor(parameters[0].mSValue)));
		} else if ("setMaxParticles".equals(methodName)) {
			// Integer settings arrive as floats in mFValue, and the cast truncates toward zero, so
			// 2.9 becomes 2 and -2.9 becomes -2.
			setMaxParticles((int) parameters[0].mFValue);
		} else if ("setGeneratorInterval".equals(methodName)) {
			setGeneratorInterval((int) parameters[0].mFValue);
		} else if ("setGeneratorPercentagePerFrame".equals(methodName)) {
			setGeneratorPercentagePerFrame(parameters[0].mFValue);
		} else if ("setParticleLifespan".equals(methodName)) {
			setParticleLifespan((int) parameters[0].mFValue);
		} else if ("setParticleLifeVariance".equals(methodName)) {
			setParticleLifeVariance(parameters[0].mFValue);
		} else if ("setParticleStartPositionXMin".equals(methodName)) {
			setParticleStartPositionXMin(parameters[0].mFValue);
		} else if ("setParticleStartPositionXMax".equals(methodName)) {
			setParticleStartPositionXMax(parameters[0].mFValue);
		} else if ("setParticleStartPositionYMin".equals(methodName)) {
			setParticleStartPositionYMin(parameters[0].mFValue);
		} else if ("setParticleStartPositionYMax".equals(methodName)) {
			setParticleStartPositionYMax(parameters[0].mFValue);
		} else if ("setParticleStartPositionZMin".equals(methodName)) {
			setParticleStartPositionZMin(parameters[0].mFValue);
		} else if ("setParticleStartPositionZMax".equals(methodName)) {
			setParticleStartPositionZMax(parameters[0].mFValue);
		} else if ("setParticleStartSpeedXMin".equals(methodName)) {
			setParticleStartSpeedXMin(parameters[0].mFValue);
		} else if ("setParticleStartSpeedXMax".equals(methodName)) {
			setParticleStartSpeedXMax(parameters[0].mFValue);
		} else if ("setParticleStartSpeedYMin".equals(methodName)) {
			setParticleStartSpeedYMin(parameters[0].mFValue);
		} else if ("setParticleStartSpeedYMax".equals(methodName)) {
			setParticleStartSpeedYMax(parameters[0].mFValue);
		} else if ("setParticleStartSpeedZMin".equals(methodName)) {
			setParticleStartSpeedZMin(parameters[0].mFValue);
		} else if ("setParticleStartSpeedZMax".equals(methodName)) {
			setParticleStartSpeedZMax(parameters[0].mFValue);
		} else if ("setParticleStartRotationMin".equals(methodName)) {
			setParticleStartRotationMin(parameters[0].mFValue);
		} else if ("setParticleStartRotationMax".equals(methodName)) {
			setParticleStartRotationMax(parameters[0].mFValue);
		} else if ("setParticleFadingInAnimationTime".equals(methodName)) {
			setParticleFadingInAnimationTime((int) parameters[0].mFValue);
		} else if ("setParticleFadingOutAnimationTime".equals(methodName)) {
			setParticleFadingOutAnimationTime((int) parameters[0].mFValue);
		} else if ("setParticleWidth".equals(methodName)) {
			setParticleWidth(parameters[0].mFValue);
		} else if ("setParticleWidthVariance".equals(methodName)) {
			setParticleWidthVariance(parameters[0].mFValue);
		} else if ("setParticleHeight".equals(methodName)) {
			setParticleHeight(parameters[0].mFValue);
		} else if ("setParticleHeightVariance".equals(methodName)) {
			setParticleHeightVariance(parameters[0].mFValue);
		} else if ("setIsParticleSquareSize".equals(methodName)) {
			// Boolean settings read mBValue directly rather than parsing text.
			setIsParticleSquareSize(parameters[0].mBValue);
		} else if ("setIsParticleCrossFlip".equals(methodName)) {
			setIsParticleCrossFlip(parameters[0].mBValue);
		} else if ("setParticleStartSizeScale".equals(methodName)) {
			setParticleStartSizeScale(parameters[0].mFValue);
		} else if ("setParticleStartSizeScaleVariance".equals(methodName)) {
			setParticleStartSizeScaleVariance(parameters[0].mFValue);
		} else if ("setParticleEndSizeScale".equals(methodName)) {
			setParticleEndSizeScale(parameters[0].mFValue);
		} else if ("setParticleEndSizeScaleVariance".equals(methodName)) {
			setParticleEndSizeScaleVariance(parameters[0].mFValue);
		} else if ("setParticleGravityX".equals(methodName)) {
			setParticleGravityX(parameters[0].mFValue);
		} else if ("setParticleGravityY".equals(methodName)) {
			setParticleGravityY(parameters[0].mFValue);
		} else if ("setParticleGravityZ".equals(methodName)) {
			setParticleGravityZ(parameters[0].mFValue);
		} else if ("setParticleFloatingSpeedX".equals(methodName)) {
			setParticleFloatingSpeedX(parameters[0].mFValue);
		} else if ("setParticleFloatingSpeedXVariance".equals(methodName)) {
			setParticleFloatingSpeedXVariance(parameters[0].mFValue);
		} else if ("setParticleFloatingSpeedY".equals(methodName)) {
			setParticleFloatingSpeedY(parameters[0].mFValue);
		} else if ("setParticleFloatingSpeedYVariance".equals(methodName)) {
			setParticleFloatingSpeedYVariance(parameters[0].mFValue);
		} else if ("setParticleStartColor".equals(methodName)) {
			setParticleStartColor(new RgbaColor(Color.parseColor(parameters[0].mSValue)));
		} else if ("setParticleType".equals(methodName)) {
			setParticleType(parameters[0].mSValue);
		} else if ("startEmitter".equals(methodName)) {
			// The only entry that reads two parameters: the first is x and the second is y.
			startEmitter(parameters[0].mFValue, parameters[1].mFValue);
		} else if ("startBoosting".equals(methodName)) {
			// Reads no parameters, so even an empty array works for this name.
			startBoosting();
		} else if ("setEmitterParticleCount".equals(methodName)) {
			setEmitterParticleCount((int) parameters[0].mFValue);
		} else if ("killAllParticleItems".equals(methodName)) {
			// The flag is passed unchanged to the emitter's releaseAll.
			killAllParticleItems(parameters[0].mBValue);
		} else if ("setParticleAbsAngularSpeedX".equals(methodName)) {
			setParticleAbsAngularSpeedX(parameters[0].mFValue);
		} else if ("setParticleAbsAngularSpeedY".equals(methodName)) {
			setParticleAbsAngularSpeedY(parameters[0].mFValue);
		} else if ("setParticleAbsAngularSpeedZ".equals(methodName)) {
			setParticleAbsAngularSpeedZ(parameters[0].mFValue);
		} else if ("setParticleAbsAngularSpeedXVariance".equals(methodName)) {
			setParticleAbsAngularSpeedXVariance(parameters[0].mFValue);
		} else if ("setParticleAbsAngularSpeedYVariance".equals(methodName)) {
			setParticleAbsAngularSpeedYVariance(parameters[0].mFValue);
		} else if ("setParticleAbsAngularSpeedZVariance".equals(methodName)) {
			setParticleAbsAngularSpeedZVariance(parameters[0].mFValue);
		} else if ("setIsParticleDisappearedIfOutofScreen".equals(methodName)) {
			setIsParticleDisappearedIfOutofScreen(parameters[0].mBValue);
		} else if ("setIsTextureDoubleSide".equals(methodName)) {
			setIsTextureDoubleSide(parameters[0].mBValue);
		} else if ("setParticleStartAlphaMin".equals(methodName)) {
			setParticleStartAlphaMin((int) parameters[0].mFValue);
		} else if ("setParticleStartAlphaMax".equals(methodName)) {
			setParticleStartAlphaMax((int) parameters[0].mFValue);
		}
		return super.invoke(methodName, parameters);
	}

	public void setGeneratorPercentagePerFrame(float value) {
		emitter.setSpawnChance(value);
	}

	/**
	 * Replaces the count first given to the constructor; no range check happens at this level.
	 */
	public void setMaxParticles(int value) {
		emitter.setParticleCount(value);
	}

	public void setParticleEndColor(RgbaColor rgbaColor) {
		emitter.setEndColor(rgbaColor);
	}

	public void setIsParticleSquareSize(boolean b) {
		emitter.setUniformScale(b);
	}

	public void setParticleEndSizeScale(float value) {
		emitter.setEndScale(value);
	}

	/**
	 * Each angular speed value sets a minimum (setXMin, setYMin, setZMin), and its Variance
	 * counterpart sets the matching maximum, so the two names together fill one range.
	 */
	public void setParticleAbsAngularSpeedX(float value) {
		emitter.setXMin(value);
	}

	public void setParticleStartSpeedZMax(float value) {
		emitter.setSpeedZMax(value);
	}

	public void setParticleLifeVariance(float value) {
		emitter.setLifetimeSpread(value);
	}

	// Pins the emit area to the single point (x, y) and refreshes the emitter.
	public void startEmitter(float x, float y) {
		// Writing the same value as min and max collapses each range to one point; the Z bounds
		// keep whatever was set before.
		emitter.setEmitXMin(x);
		emitter.setEmitXMax(x);
		emitter.setEmitYMin(y);
		emitter.setEmitYMax(y);
		// update runs after all four bounds are written, so it sees the final point; start is not
		// called here, unlike in commit.
		emitter.update();
	}

	public void setGeneratorInterval(int value) {
		emitter.setSpawnInterval(value);
	}

	public void setParticleStartColor(RgbaColor startColor) {
		emitter.setStartColor(startColor);
	}

	public void setParticleType(String name) {
		emitter.setEffectName(name);
	}

	public void setIsParticleCrossFlip(boolean value) {
		emitter.setAlternateDirection(value);
	}

	public void startBoosting() {
		// Fires burst directly; the count configured through setEmitterParticleCount reaches the
		// emitter separately, through setBurstCount.
		emitter.burst();
	}

	public void setParticleStartPositionZMin(float value) {
		emitter.setEmitZMin(value);
	}

	public void setParticleStartSizeScale(float value) {
		emitter.setStartScale(value);
	}

	public void setParticleStartAlphaMax(int value) {
		emitter.setColorAlphaMax(value);
	}

	/**
	 * The X, Y and Z gravity names forward to three different emitter setters (drag factor,
	 * gravity and wind force) rather than to one vector.
	 */
	public void setParticleGravityX(float value) {
		emitter.setDragFactor(value);
	}

	public void setParticleGravityY(float value) {
		emitter.setGravity(value);
	}

	public void setParticleStartSpeedYMax(float value) {
		// The Y start-speed bounds go to the emitter's unsuffixed speed bounds, while X and Z use
		// their axis-named setters.
		emitter.setSpeedMax(value);
	}

	public void setParticleGravityZ(float value) {
		emitter.setWindForce(value);
	}

	public void setParticleHeight(float value) {
		emitter.setSizeBaseY(value);
	}

	public void setParticleFloatingSpeedX(float value) {
		// For both X and Y, the floating speed value sets the jitter minimum and its Variance sets
		// the jitter maximum.
		emitter.setJitterXMin(value);
	}

	public void setParticleWidth(float value) {
		// Width and height set separate base sizes, each with its own spread setter.
		emitter.setSizeBase(value);
	}

	public void setParticleWidthVariance(float value) {
		emitter.setSizeSpread(value);
	}

	/**
	 * Draws the widget's own content through the superclass first, then the particle node, so the
	 * particles are drawn after it.
	 */
	@Override
	public void dispatchDraw() {
		super.dispatchDraw();
		node.dispatchDraw();
	}

	/**
	 * startEmitter writes this same bound, so whichever of the two runs last decides the X
	 * minimum.
	 */
	public void setParticleStartPositionXMin(float value) {
		emitter.setEmitXMin(value);
	}

	public void setParticleLifespan(int value) {
		emitter.setLifetime(value);
	}

	public void killAllParticleItems(boolean value) {
		emitter.releaseAll(value);
	}

	/**
	 * applyParameters calls this as its last step; invoke in this class has no entry for it, so
	 * script changes reach a running emitter without a fresh start.
	 */
	public void commit() {
		emitter.start();
	}

	public void setParticleStartPositionYMax(float value) {
		emitter.setEmitYMax(value);
	}

	public void setParticleStartAlphaMin(int value) {
		emitter.setColorAlphaMin(value);
	}

	public void setParticleFloatingSpeedY(float value) {
		emitter.setJitterYMin(value);
	}

	public void setIsParticleDisappearedIfOutofScreen(boolean value) {
		emitter.setKillOffscreen(value);
	}

	public void setParticleStartPositionXMax(float value) {
		emitter.setEmitXMax(value);
	}

	public void setParticleFadingInAnimationTime(int value) {
		emitter.setFadeIn(value);
	}

	public void setParticleStartSpeedYMin(float value) {
		emitter.setSpeedMin(value);
	}

	/**
	 * The superclass handles its texture before ensureMesh runs on the emitter.
	 */
	@Override
	public void drawTexture() {
		super.drawTexture();
		emitter.ensureMesh();
	}

	public void setParticleStartPositionZMax(float value) {
		emitter.setEmitZMax(value);
	}

	public void setEmitterParticleCount(int value) {
		// Reached from both the emitterCount map key and the setEmitterParticleCount script name.
		emitter.setBurstCount(value);
	}

	public void setParticleFloatingSpeedYVariance(float value) {
		emitter.setJitterYMax(value);
	}

	public void setIsTextureDoubleSide(boolean value) {
		// Set only through invoke or a direct call; applyParameters has no key for it.
		emitter.setDoubleSided(value);
	}

	public void setParticleStartPositionYMin(float value) {
		emitter.setEmitYMin(value);
	}

	public void setParticleFadingOutAnimationTime(int value) {
		emitter.setFadeOut(value);
	}

	public void setParticleAbsAngularSpeedXVariance(float value) {
		// The Variance value becomes the X maximum, pairing with the minimum set by
		// setParticleAbsAngularSpeedX.
		emitter.setXMax(value);
	}

	public void setParticleEndSizeScaleVariance(float value) {
		emitter.setEndScaleSpread(value);
	}

	public void setParticleStartSpeedXMax(float value) {
		emitter.setSpeedXMax(value);
	}

	public void setParticleStartRotationMin(float value) {
		emitter.setAngleMin(value);
	}

	public void setParticleAbsAngularSpeedY(float value) {
		emitter.setYMin(value);
	}

	public void setParticleStartSpeedXMin(float value) {
		emitter.setSpeedXMin(value);
	}

	public void setParticleAbsAngularSpeedZ(float value) {
		emitter.setZMin(value);
	}

	public void setParticleAbsAngularSpeedYVariance(float value) {
		emitter.setYMax(value);
	}

	public void setParticleHeightVariance(float value) {
		// Pairs with setParticleHeight, which sets the Y size base this spread applies to.
		emitter.setSizeSpreadY(value);
	}

	public void setParticleStartSizeScaleVariance(float value) {
		// The start and end scales each have a base value and a separate spread on the emitter.
		emitter.setStartScaleSpread(value);
	}

	public void setParticleStartRotationMax(float value) {
		emitter.setAngleMax(value);
	}

	public void setParticleFloatingSpeedXVariance(float value) {
		emitter.setJitterXMax(value);
	}

	public void setParticleStartSpeedZMin(float value) {
		emitter.setSpeedZMin(value);
	}

	public void setParticleAbsAngularSpeedZVariance(float value) {
		// Last of the angular speed range bounds; like the others, it is reachable through invoke
		// but has no applyParameters key.
		emitter.setZMax(value);
	}
}
