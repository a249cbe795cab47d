/*
 * Initializes bitmap textures, then replaces each texture cache and the registry with empty ones.
 */
package com.cmcm.gl.engine.texcache;

import com.cmcm.gl.engine.texture2.BitmapTextures;

public class CacheInitializer {

	public static void initAll() {
		BitmapTextures.init();
		TextCache.reset();
		StrokeCache.reset();
		ShapeCache.reset();
		CacheRegistry.reset();
	}

}
