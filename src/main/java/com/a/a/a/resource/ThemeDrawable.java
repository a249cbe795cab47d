package com.a.a.a.resource;

/** A file of the theme folder, by its absolute path. */
public class ThemeDrawable {
	private final String path;

	public ThemeDrawable(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
