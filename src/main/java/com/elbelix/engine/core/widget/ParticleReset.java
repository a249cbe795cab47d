/*
 * Puts a ParticleField on a texture widget and exposes a reset script call; fromParams applies
 * node attributes to an already built instance.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.a.a.a.g.d.particle.ParticleField;
import com.cmcm.gl.engine.c3dengine.particle.ParticleProperties;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

public class ParticleReset extends TextureWidget {
	protected ParticleProperties particles;

	public ParticleReset(ThemeRenderer renderer, int count, int activeCount, float width,
			float height, int rate, float alpha) {
		super(renderer);
		setNode(new ParticleField(count, activeCount, width, height, rate, alpha));
		// The field is declared with the general properties type, so reset must cast it back to
		// ParticleField.
		particles = (ParticleField) getNode();
	}

	public static ParticleReset fromParams(
			Map<String, String> nodeParams, ParticleReset entity) {
		// Returns the same entity after attribute application, cast back to this type.
		return (ParticleReset) TextureWidget.applyAttributes(nodeParams, entity);
	}

	@Override
	public ParameterObject invoke(String functionName,
			ParameterObject... parameters) {
		if ("reset".equals(functionName)) {
			((ParticleField) particles).reset();
		} else {
			return super.invoke(functionName, parameters);
		}
		return null;
	}
}
