package com.a.a.a.resource;

/** The size in pixels of the view the theme is drawn in, set on each size change. */
public class ViewportData {
	public static int cellWidth;
	public static int cellHeight;
}
