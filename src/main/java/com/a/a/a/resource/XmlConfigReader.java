/*
 * Base class for reading one XML file into a value of type R. readXml returns null if the file is
 * missing or acceptTag rejects the root tag. Otherwise it passes every start tag below the root,
 * at any depth, to parseTag, which fills result.
 */
package com.a.a.a.resource;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class XmlConfigReader<R> {

	/**
	 * It is not cleared when readXml starts, so a second call returns whatever earlier parsing
	 * left here.
	 */
	public R result;

	public R readXml(String filePath) {

		XmlPullParser parser;

		FileInputStream fileInput = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				return null;
			}
			parser = Xml.newPullParser();
			fileInput = new FileInputStream(file);

			try {
				parser.setInput(fileInput, "UTF-8");
				String rootTag = ThemeLoader.readRootTagName(parser);
				// Depth is taken once the root tag has been read; the loop stops at the first end
				// tag at or above this depth.
				int currentDepth = parser.getDepth();
				if (!acceptTag(parser, rootTag)) {
					return null;
				}
				while (true) {
					int nextTag = parser.next();
					if ((nextTag == XmlPullParser.END_TAG && parser.getDepth() <= currentDepth)
							|| nextTag == XmlPullParser.END_DOCUMENT) {
						break;
					}
					if (nextTag == XmlPullParser.START_TAG) {
						parseTag(parser, parser.getName());
					}
				}
			} catch (Exception e) {

			}
		} catch (Exception e) {

		} finally {
			if (null != fileInput) {
				try {
					fileInput.close();
				} catch (Exception ex) {
				}
			}
		}
		return result;
	}

	public abstract boolean acceptTag(XmlPullParser parser, String type);

	public abstract void parseTag(XmlPullParser parser, String type);


}
