/*
 * Places a burst emitter built from eight construction values on a texture widget and lets scripts
 * reset it or change its texture path. Handled calls return null; other names go to the
 * superclass.
 */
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

	public TexturedParticles(ThemeRenderer renderer, int particleCount, float particleSize, int duration,
			float speed, float x, float y, int efficiency,
			int burst) {
		super(renderer);
		particles = new BurstEmitter(particleCount, particleSize, duration, speed,
				x, y, efficiency, burst);
		// The emitter is both kept in the field and installed as the widget node, so reset acts on
		// the drawn object.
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
