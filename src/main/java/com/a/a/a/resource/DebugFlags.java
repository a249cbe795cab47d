/*
 * A global on/off switch, false by default.
 */
package com.a.a.a.resource;

public class DebugFlags {
	public static boolean enabled = false;
}
