/*
 * Abstract callback with a single no-argument update notification for subclasses.
 */
package com.cmcm.theme.build;

public abstract class UpdateListener {
	public abstract void onUpdate();
}
