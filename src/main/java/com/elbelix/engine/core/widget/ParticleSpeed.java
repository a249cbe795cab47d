/*
 * Holds a particle spawner behind a texture widget and translates script calls into property
 * setters. The constructor calls the overridable createSystem, so subclasses can install a
 * different emitter before any other call. Handled names return null; unknown names go to the
 * superclass.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.gl.engine.c3dengine.particle.ParticleProperties;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSpawner;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public class ParticleSpeed extends TextureWidget {
	/**
	 * Set only by createSystem and typed as the general properties interface, so subclasses can
	 * store their own emitter here.
	 */
	protected ParticleProperties particles;

	public ParticleSpeed(ThemeRenderer renderer, int perSecond, int durationMs, float size) {
		super(renderer);
		// Runs before subclass constructors finish, so overrides must not rely on subclass fields.
		createSystem(perSecond, durationMs, size);
	}

	public static ParticleSpeed fromParams(Map<String, String> nodeParams,
			ParticleSpeed entity) {
		return (ParticleSpeed) TextureWidget.applyAttributes(nodeParams, entity);
	}

	@Override
	public ParameterObject invoke(String functionName,
			ParameterObject... parameters) {
		// Each axis name maps to three properties: X to alpha, scale X and visibility; Y to size,
		// scale Y and flipping; Z to rotation, depth and additive blending.
		if ("setSpeedX".equals(functionName)) {
			setSpeedX(parameters[0].mFValue);
		} else if ("setSpeedRangeX".equals(functionName)) {
			setSpeedRangeX(parameters[0].mFValue);
		} else if ("setSpeedReverX".equals(functionName)) {
			setSpeedReverX(parameters[0].mBValue);
		} else if ("setSpeedY".equals(functionName)) {
			setSpeedY(parameters[0].mFValue);
		} else if ("setSpeedRangeY".equals(functionName)) {
			setSpeedRangeY(parameters[0].mFValue);
		} else if ("setSpeedReverY".equals(functionName)) {
			setSpeedReverY(parameters[0].mBValue);
		} else if ("setSpeedZ".equals(functionName)) {
			setSpeedZ(parameters[0].mFValue);
		} else if ("setSpeedRangeZ".equals(functionName)) {
			setSpeedRangeZ(parameters[0].mFValue);
		} else if ("setSpeedReverZ".equals(functionName)) {
			setSpeedReverZ(parameters[0].mBValue);
		} else if ("setParticleColor".equals(functionName)) {
			// Reads the integer-array parameter, which becomes the spawner's texture list.
			setParticleColor(parameters[0].mIAValue);
		} else if ("setParticleSpeed".equals(functionName)) {
			// The float is truncated toward zero, so 2.9 selects texture index 2.
			setParticleSpeed((int) parameters[0].mFValue);
		} else {
			return super.invoke(functionName, parameters);
		}
		return null;
	}

	public void setSpeedX(float f) {
		particles.setAlpha(f);
	}

	public void setParticleSpeed(int i) {
		particles.setTextureIndex(i);
	}

	public void createSystem(int perSecond, int durationMs, float size) {
		setNode(ParticleSpawner.create(perSecond, durationMs, size));
		particles = (ParticleSpawner) getNode();
		// Each new spawner is reset right after creation.
		particles.reset();
	}

	public void setSpeedReverX(boolean b) {
		particles.setVisible(b);
	}

	public void setParticleColor(int[] is) {
		particles.setTextures(is);
	}

	public void setSpeedY(float f) {
		particles.setSize(f);
	}

	public void setSpeedReverY(boolean b) {
		particles.setFlipped(b);
	}

	public void setSpeedZ(float f) {
		particles.setRotation(f);
	}

	public void setSpeedReverZ(boolean b) {
		particles.setAdditive(b);
	}

	public void setSpeedRangeZ(float f) {
		particles.setDepth(f);
	}

	public void setSpeedRangeX(float f) {
		particles.setScaleX(f);
	}

	public void setSpeedRangeY(float f) {
		particles.setScaleY(f);
	}
}
