/*
 * Swaps the base particle spawner for an orbit emitter and adds script calls for per-axis orbit
 * speed; all other names fall through to ParticleSpeed.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.gl.engine.c3dengine.particle.OrbitParticleEmitter;

import theme_engine.script.CommandParser.ParameterObject;

public class OrbitParticles extends ParticleSpeed {
	public OrbitParticles(ThemeRenderer renderer, int perSecond, int durationMs, float size) {
		super(renderer, perSecond, durationMs, size);
	}

	@Override
	public ParameterObject invoke(String functionName,
			ParameterObject... parameters) {
		if ("setOrbitSpeedX".equals(functionName)) {
			setOrbitSpeedX(parameters[0].mFValue);
		} else if ("setOrbitSpeedY".equals(functionName)) {
			setOrbitSpeedY(parameters[0].mFValue);
		} else if ("setOrbitSpeedZ".equals(functionName)) {
			setOrbitSpeedZ(parameters[0].mFValue);
		} else {
			return super.invoke(functionName, parameters);
		}
		return null;
	}

	@Override
	public void createSystem(int perSecond, int durationMs, float size) {
		setNode(OrbitParticleEmitter.create(perSecond, durationMs, size));
		particles = (OrbitParticleEmitter) getNode();
	}

	@Override
	public void setSpeedY(float f) {
		// Same mapping as the base class: the Y speed value sets particle size.
		particles.setSize(f);
	}

	/**
	 * The cast holds because createSystem always stores an OrbitParticleEmitter in particles.
	 */
	public void setOrbitSpeedX(float f) {
		((OrbitParticleEmitter) particles).setOrbitSpeedX(f);
	}

	@Override
	public void setSpeedZ(float f) {
		particles.setRotation(f);
	}

	public void setOrbitSpeedY(float f) {
		((OrbitParticleEmitter) particles).setOrbitSpeedY(f);
	}

	public void setOrbitSpeedZ(float f) {
		((OrbitParticleEmitter) particles).setOrbitSpeedZ(f);
	}
}
