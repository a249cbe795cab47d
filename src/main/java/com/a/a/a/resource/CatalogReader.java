package com.a.a.a.resource;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.HashMap;

/**
 * Reads a theme's catalog file: {@code <catalogs><catalog name description><item key path/>...</catalog></catalogs>},
 * each item's path relative to the theme folder, into catalogs by name.
 */
class CatalogReader extends XmlConfigReader<HashMap<String, Catalog>> {
	private final File dir;
	private Catalog current;

	CatalogReader(File dir) {
		this.dir = dir;
	}

	@Override
	public boolean acceptTag(XmlPullParser parser, String type) {
		result = new HashMap<String, Catalog>();
		return "catalogs".equals(type);
	}

	@Override
	public void parseTag(XmlPullParser parser, String type) {
		if ("catalog".equals(type)) {
			current = new Catalog();
			current.setName(parser.getAttributeValue(null, "name"));
			current.setDescription(parser.getAttributeValue(null, "description"));
			result.put(parser.getAttributeValue(null, "name"), current);
		} else if ("item".equals(type) && current != null) {
			String path = new File(dir, parser.getAttributeValue(null, "path")).getAbsolutePath();
			current.items.add(new ThemeEntry(parser.getAttributeValue(null, "key"), path));
		}
	}
}
