/*
 * Parses theme URI strings: the name and path query parameters are read from them, and the path
 * names a directory that is scanned for a matching asset file. Prefix and substring checks
 * classify a URI as a diy or preview theme.
 */
package com.android.inputmethod.theme.diy;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

public class DiyThemeUtils {
	private static JSONObject jsonCache = new JSONObject();
	private static boolean initialized = false;
	private static final Object lock = new Object();
	public static String getThemeName(String themeUri) {
		if (TextUtils.isEmpty(themeUri)) {
			return null;
		}
		Uri uri = Uri.parse(themeUri);
		return uri.getQueryParameter("name");
	}

	public static String getThemePath(String themeUri) {
		if (TextUtils.isEmpty(themeUri)) {
			return null;
		}
		Uri uri = Uri.parse(themeUri);
		return uri.getQueryParameter("path");
	}

	/**
	 * Returns the absolute path of the first entry AssetPackageFilter accepts in the path
	 * directory, or null if the path is empty, absent on disk, unlistable or has no match;
	 * listFiles gives no set order.
	 */
	static String findFirstPreviewFile(String themeUri) {
		String diyThemeRootPath = DiyThemeUtils.getThemePath(themeUri);
		if (TextUtils.isEmpty(diyThemeRootPath)) {
			return null;
		}
		File rootDir = new File(diyThemeRootPath);
		if (!rootDir.exists()) {
			return null;
		}
		File[] files = rootDir.listFiles(new AssetPackageFilter());
		if (files != null && files.length > 0) {
			return files[0].getAbsolutePath();
		}
		return null;
	}


	public static boolean isDiyTheme(String themeUri) {
		return themeUri != null && themeUri.startsWith("diy:");
	}

	public static boolean isPreviewTheme(String themeUri) {
		// Matches anywhere in the string, so "name=preview2" also counts.
		return themeUri != null && themeUri.contains("name=preview");
	}
}
