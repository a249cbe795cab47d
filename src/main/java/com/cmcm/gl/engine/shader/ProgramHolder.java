/*
 * Holds one shared instance of each of the four blur and texture-mix filters in public static
 * fields. The fields stay null until createPrograms() builds them, and callers read the fields
 * directly, so createPrograms() has to run first.
 */
package com.cmcm.gl.engine.shader;

import com.cmcm.gl.engine.shader.program.filter.GaussianBlurFilter;
import com.cmcm.gl.engine.shader.program.filter.HorizontalBlurFilter;
import com.cmcm.gl.engine.shader.program.filter.TextureMixFilter;
import com.cmcm.gl.engine.shader.program.filter.VerticalBlurFilter;

public class ProgramHolder {

    public static GaussianBlurFilter gaussianBlurFilter;
    public static TextureMixFilter textureMixFilter;
    public static HorizontalBlurFilter horizontalBlurFilter;
    public static VerticalBlurFilter verticalBlurFilter;
    /**
     * Each call replaces all four instances with newly constructed filters.
     */
    public static void createPrograms()
    {
        ProgramHolder.textureMixFilter = new TextureMixFilter();
        ProgramHolder.gaussianBlurFilter = new GaussianBlurFilter();
        ProgramHolder.horizontalBlurFilter = new HorizontalBlurFilter();
        ProgramHolder.verticalBlurFilter = new VerticalBlurFilter();
    }
}
