package com.a.a.a.resource;

import com.elbelix.engine.core.resource.ThemeResourceConfig;

/**
 * The touch state that the keyboard's touch events set and the 3D theme polls each frame. Down starts a touch; a move
 * past the touch slop ({@link #tolerance}) from the down point starts a drag, which runs until up; an up without a
 * drag leaves a tap for the engine to take ({@link #isTouchActive}, {@link #clearTouch}, {@link #getTouchCoords}).
 */
public class ViewportState {
	public static int tolerance;

	private static boolean down;
	private static boolean dragging;
	private static boolean tapPending;
	private static boolean locked;
	private static int mode;
	private static float x, y;
	private static float startX, startY;
	private static final float[] touchCoords = new float[2];

	public static void setTouchEnabled(boolean enabled) {
		down = enabled;
	}

	/** The finger went down at (px, py). */
	public static void resetPosition(int px, int py) {
		x = startX = px;
		y = startY = py;
		dragging = false;
	}

	/** The finger moved to (px, py). */
	public static void setPosition(float px, float py) {
		x = px;
		y = py;
		if (!dragging && (Math.abs(px - startX) > tolerance || Math.abs(py - startY) > tolerance)) {
			dragging = true;
		}
	}

	/** The finger went up at (px, py): the end of a drag, or else a tap. */
	public static void moveTo(int px, int py) {
		x = px;
		y = py;
		if (!dragging) {
			touchCoords[0] = px;
			touchCoords[1] = py;
			tapPending = true;
		}
		dragging = false;
	}

	public static void setLocked(boolean lock) {
		locked = lock;
	}

	/** A finger is down. */
	public static boolean isDirty() {
		return down;
	}

	/** A drag is running. */
	public static boolean isActive() {
		return dragging;
	}

	public static boolean isEdgeLocked() {
		return locked;
	}

	/** 0 while the theme is shown, 3 while it is hidden; this app always shows it. */
	public static int getMode() {
		return mode;
	}

	public static boolean isTouchActive() {
		return tapPending;
	}

	public static void clearTouch() {
		tapPending = false;
	}

	/** Where the last tap was. */
	public static float[] getTouchCoords() {
		return touchCoords;
	}

	/** The current point, in the view's x and the screen's y. */
	public static float getX() {
		return x;
	}

	public static float getLastY() {
		return y;
	}

	/** The current point in the overlay's coordinates: y moved by the overlay's offset on screen. */
	public static float getOffsetX() {
		return x;
	}

	public static float getLastOffsetY() {
		return y + ThemeResourceConfig.getOffsetY();
	}

	/** The drag's current point. */
	public static float getZoom() {
		return x;
	}

	public static float getTranslateX() {
		return y;
	}

	/** Where the drag started. */
	public static float getLastX() {
		return startX;
	}

	public static float getY() {
		return startY;
	}
}
