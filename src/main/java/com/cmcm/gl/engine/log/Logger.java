/*
 * Logging hook whose log method discards every message it gets.
 */
package com.cmcm.gl.engine.log;

public class Logger {

	public void log(String message) {
	}

}
