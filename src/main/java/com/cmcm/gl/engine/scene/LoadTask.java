/*
 * Runnable carrying public progress fields (index, total, finished); run does nothing.
 */
package com.cmcm.gl.engine.scene;

public class LoadTask implements Runnable {
	public int index;
	public int total;
	public boolean finished;

	@Override
	public void run() {
	}
}
