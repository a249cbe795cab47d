/*
 * Describes the 3D theme's model elements for the ModelDescriptor contract: which element names
 * count, the class-name prefix and the path of the XML file.
 */
package theme_engine;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** 3D主题的模型配置：theme/theme3d.xml 中的模型元素 */
public class ModelConfig implements ModelDescriptor {

	/**
	 * Membership is an exact, case-sensitive string match.
	 */
	private static final Set<String> modelNames = new HashSet<String>(Arrays.asList(
			"Theme", "Wallpaper", "Core", "Group", "RootGroup", "ObjectAnimatorContainer", "Image", "FrameImage",
			"Model", "Sphere", "LightTail", "Text", "ParticleEmitter", "ParticlePoint", "ParticleSpiral", "Particle2D",
			"ParticleLines", "ParticleTail", "ImageSwitch", "WaterRipple", "ParallaxImage", "ImageWiper", "CameraPreview",
			"Flag", "PhysicsWorld", "Video", "Path", "ValueInterpolator", "DValueInterpolator", "TimingAnimation",
			"WaveInterpolator", "Timer"));

	@Override
	public String getEntityFullClassnamePrefix() {
		// Ends with a dot, so a bare class name can follow it.
		return "theme_engine.model.theme3d.";
	}

	@Override
	public Set<String> getModelKeySet() {
		return modelNames;
	}

	@Override
	public String getPathSuffix() {
		return "/theme/theme3d.xml";
	}
}
