/*
 * Keeps a static list that reset replaces with an empty one.
 */
package com.cmcm.gl.engine.texcache;

import java.util.ArrayList;

public class CacheRegistry {

	private static ArrayList<Object> entries;

	public static void reset() {
		entries=new ArrayList<Object>();
	}

}
