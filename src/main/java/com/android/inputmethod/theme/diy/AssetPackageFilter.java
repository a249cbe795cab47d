package com.android.inputmethod.theme.diy;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the resource packages (APK or zip) AssetManager.addAssetPath can load.
 */
class AssetPackageFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".apk") || name.endsWith(".zip");
	}
}
