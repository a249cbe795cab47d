package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.a.a.a.g.d.particle.BurstEmitter;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * A particle system whose particles are drawn from a texture image.
 */
public class TexturedParticles extends TextureWidget {
	private BurstEmitter particles;

	public TexturedParticles(ThemeRenderer renderer, int maxParticles, float spawnRate, int ttl,
			float velocity, float velocity2, float velocity3, int mode,
			int frames) {
		super(renderer);
		particles = new BurstEmitter(maxParticles, spawnRate, ttl, velocity,
				velocity2, velocity3, mode, frames);
		setNode(particles);
	}

	public static TexturedParticles fromParams(
			Map<String, String> nodeParams, TexturedParticles entity) {
		return (TexturedParticles) TextureWidget.applyAttributes(nodeParams, entity);
	}

	@Override
	public ParameterObject invoke(String functionName,
			ParameterObject... parameters) {
		if ("reset".equals(functionName)) {
			particles.reset();
		} else if ("texture".equals(functionName)) {
			setTexturePath(parameters[0].mSValue);
		} else {
			return super.invoke(functionName, parameters);
		}
		return null;
	}
}
