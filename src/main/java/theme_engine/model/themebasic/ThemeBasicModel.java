/*
 * Supplies the engine with the basic theme's entity package prefix, its seven model names and the
 * path suffix of its XML config.
 */
package theme_engine.model.themebasic;

import java.util.HashSet;
import java.util.Set;

import theme_engine.ModelDescriptor;

public class ThemeBasicModel implements ModelDescriptor {
	
	/**
	 * Returned as is by getModelKeySet, so changes made by a caller affect every instance.
	 */
	private static final Set<String> modelNames = new HashSet<String>();

	static {
		modelNames.add("Effect");
		modelNames.add("Icon");
		modelNames.add("IconText");
		modelNames.add("ThemeBasicConfig");
		modelNames.add("App");
		modelNames.add("AllApps");
		modelNames.add("Folder");
	}
	
	@Override
	public String getEntityFullClassnamePrefix() {
		return "theme_engine.model.themebasic.";
	}

	@Override
	public Set<String> getModelKeySet() {
		return modelNames;
	}

	@Override
	public String getPathSuffix() {
		return "/theme/theme_basic_config.xml";
	}

}
