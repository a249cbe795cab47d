package com.a.a.a.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.a.a.a.texture.cache.BitmapDecoder;
import com.cmcm.theme.build.ThemeHost;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import theme_engine.ModelConfig;
import theme_engine.ThemeXmlParser;
import theme_engine.model.ModelNode;

/**
 * Reads a theme folder: its model ({@code theme/theme3d.xml}, handed to the host) and its resources. The result holds
 * at {@link #CATALOGS} the catalogs of {@code theme/catalogs.xml} by name (section to key to file) and at
 * {@link #RESOURCES} the resource map: each file of {@code theme/} by its name as a {@link ThemeDrawable}, and the
 * "3DSounds" catalog.
 */
public class ThemeLoader {
	public static final int CATALOGS = 1;
	public static final int RESOURCES = 2;
	private static final String THEME = "theme";
	private static final String SOUNDS = "3DSounds";

	/** The folder the theme of this theme package is unpacked to. */
	public static File getThemeCacheDir(File filesDir, Context themeContext) {
		return new File(filesDir, "themes/" + themeContext.getPackageName());
	}

	/** Unpacks the theme shipped in the assets of {@code context} into {@code dir} afresh, then reads it. */
	public static SparseArray<Object> loadTheme(Context context, File dir, ThemeHost host) {
		BitmapDecoder.deleteRecursive(dir);
		try {
			copyAssets(context.getAssets(), THEME, new File(dir, THEME));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return parseThemeDir(dir, host);
	}

	/** Reads the theme in {@code dir}; null when it has no model. */
	public static SparseArray<Object> parseThemeDir(File dir, ThemeHost host) {
		ModelNode model = new ThemeXmlParser(host.getScriptEngine(), new ModelConfig()).parseFile(dir.getAbsolutePath(), null);
		if (model == null) {
			return null;
		}
		host.setModel(model);
		File themeDir = new File(dir, THEME);
		HashMap<String, Object> resources = new HashMap<String, Object>();
		for (File file : themeDir.listFiles()) {
			if (file.isFile()) {
				resources.put(file.getName(), new ThemeDrawable(file.getAbsolutePath()));
			}
		}
		HashMap<String, Catalog> catalogs = new CatalogReader(themeDir).readXml(new File(themeDir, "catalogs.xml").getPath());
		if (catalogs == null) {
			catalogs = new HashMap<String, Catalog>();
		}
		if (catalogs.containsKey(SOUNDS)) {
			resources.put(SOUNDS, catalogs.get(SOUNDS));
		}
		SparseArray<Object> result = new SparseArray<Object>();
		result.put(CATALOGS, catalogs);
		result.put(RESOURCES, resources);
		return result;
	}

	/** The bitmap of {@code key} in the catalog {@code section}, decoded for {@code density}. */
	public static Bitmap loadBitmapByKey(Context context, String section, String key, int density, SparseArray<Object> res) {
		String path = getIconItem(section, key, res);
		return path != null ? BitmapLoader.loadBitmap(context, path, density) : null;
	}

	/** The file of {@code key} in the catalog {@code section}, or null. */
	@SuppressWarnings("unchecked")
	public static String getIconItem(String section, String key, SparseArray<Object> res) {
		HashMap<String, Catalog> catalogs = (HashMap<String, Catalog>) res.get(CATALOGS);
		Catalog catalog = catalogs != null ? catalogs.get(section) : null;
		if (catalog != null) {
			List<ThemeEntry> items = catalog.getItems();
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getKey().equals(key)) {
					return items.get(i).getPath();
				}
			}
		}
		return null;
	}

	/** Moves the parser to the first element and answers its name. */
	public static String readRootTagName(XmlPullParser parser) throws XmlPullParserException, IOException {
		int type = parser.getEventType();
		while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
			type = parser.next();
		}
		return type == XmlPullParser.START_TAG ? parser.getName() : null;
	}

	private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
		String[] names = assets.list(path);
		if (names != null && names.length > 0) {
			target.mkdirs();
			for (String name : names) {
				copyAssets(assets, path + "/" + name, new File(target, name));
			}
			return;
		}
		InputStream in = assets.open(path);
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
