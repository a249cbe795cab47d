package com.a.a.a.resource;

/** One item of a {@link Catalog}: a key and the absolute path of its file. */
public class ThemeEntry {
	private final String key;
	private final String path;

	public ThemeEntry(String key, String path) {
		this.key = key;
		this.path = path;
	}

	public String getKey() {
		return key;
	}

	public String getPath() {
		return path;
	}
}
