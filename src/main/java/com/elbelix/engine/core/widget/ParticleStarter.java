/*
 * Drives a timed particle emitter from script: per-axis velocity settings, texture list, maximum
 * count and an emit call at a point. Every invoke call, handled or not, also goes to the
 * superclass.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.gl.engine.c3dengine.particle.TimedParticleEmitter;

import theme_engine.script.CommandParser.ParameterObject;

public class ParticleStarter extends TextureWidget {
	private TimedParticleEmitter particles;

	public ParticleStarter(ThemeRenderer renderer, int maxParticles, float size) {
		super(renderer, new TimedParticleEmitter(maxParticles, size));
		particles = (TimedParticleEmitter) getNode();
		// The emitter is reset once at construction, before any script call.
		particles.reset();
	}

	@Override
	public ParameterObject invoke(String functionName,
			ParameterObject... parameters) {
		if ("setSpeedParamX".equals(functionName)) {
			// Each axis takes two floats and a boolean, passed unchanged to the matching velocity
			// setter; fewer than three parameters throws ArrayIndexOutOfBoundsException.
			setSpeedParamX(parameters[0].mFValue, parameters[1].mFValue,
					parameters[2].mBValue);
		} else if ("setSpeedParamY".equals(functionName)) {
			setSpeedParamY(parameters[0].mFValue, parameters[1].mFValue,
					parameters[2].mBValue);
		} else if ("setSpeedParamZ".equals(functionName)) {
			setSpeedParamZ(parameters[0].mFValue, parameters[1].mFValue,
					parameters[2].mBValue);
		} else if ("setParticleColor".equals(functionName)) {
			setParticleColor(parameters[0].mIAValue);
		} else if ("setParticleDuration".equals(functionName)) {
			// The float is truncated to int and used as the emitter's maximum count.
			setParticleDuration((int) parameters[0].mFValue);
		} else if ("start".equals(functionName)) {
			start(parameters[0].mFValue, parameters[1].mFValue);
		}
		return super.invoke(functionName, parameters);
	}

	public void setSpeedParamX(float f, float g, boolean b) {
		particles.setVelocityX(f, g, b);
	}

	public void setParticleDuration(int i) {
		particles.setMaxCount(i);
	}

	public void setParticleColor(int[] is) {
		particles.setTextures(is);
	}

	public void start(float x, float y) {
		// Emission always happens at depth zero.
		particles.emit(x, y, 0.0F);
	}

	public void setSpeedParamY(float f, float g, boolean b) {
		particles.setVelocityY(f, g, b);
	}

	public void setSpeedParamZ(float f, float g, boolean b) {
		particles.setVelocityZ(f, g, b);
	}
}
