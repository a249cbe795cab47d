/*
 * Caches compiled shader programs so that widgets asking for the same renderer and the same vertex
 * and fragment names share one program. obtain scans a static weak set in a linear pass and
 * returns the first entry that matches. Otherwise it builds a new entry, which reads both shader
 * texts through the renderer's resource loader and compiles them at once, and then adds it to the
 * set.
 */
package com.elbelix.engine.core.widget;

import java.util.Iterator;

import com.cmcm.gl.engine.graphics.shader.ModelShaderProgram;
import com.cmcm.gl.engine.util.WeakHashSet;
import com.cmcm.theme.build.ThemeRenderer;

public class ShaderCache {
    /**
     * Static, so it is shared across every renderer; matches keeps programs from different
     * renderers apart.
     */
    private static WeakHashSet cache = new WeakHashSet();
    private ThemeRenderer context;
    private String fragmentName;
    private ModelShaderProgram program;
    private String vertexName;

    public ShaderCache(ThemeRenderer themeRenderer, String vertexName, String fragmentName) {
        this.context = themeRenderer;
        this.vertexName = vertexName;
        this.fragmentName = fragmentName;
        this.program = new ModelShaderProgram(themeRenderer.getResourceLoader().readText(vertexName), themeRenderer.getResourceLoader().readText(fragmentName));
    }

    // Reuses a program already built for the same renderer and shader pair.
    public static ShaderCache obtain(ThemeRenderer themeRenderer, String vertexName, String fragmentName) {
        Iterator it = cache.iterator();
        while (it.hasNext()) {
            ShaderCache shaderCache = (ShaderCache) it.next();
            // Entries that come back null are skipped rather than matched.
            if (shaderCache != null && shaderCache.matches(themeRenderer, vertexName, fragmentName)) {
                return shaderCache;
            }
        }
        ShaderCache shaderCache2 = new ShaderCache(themeRenderer, vertexName, fragmentName);
        cache.add(shaderCache2);
        return shaderCache2;
    }

    public ModelShaderProgram getProgram() {
        return this.program;
    }

    public boolean matches(ThemeRenderer themeRenderer, String vertexName, String fragmentName) {
        // The renderer is compared by identity and the names by equals, so an equal but distinct
        // renderer object does not match.
        return this.context == themeRenderer && this.vertexName.equals(vertexName) && this.fragmentName.equals(fragmentName);
    }
}
