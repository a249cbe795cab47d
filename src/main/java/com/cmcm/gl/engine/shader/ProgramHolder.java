package com.cmcm.gl.engine.shader;

import com.cmcm.gl.engine.shader.program.filter.GaussianBlurFilter;
import com.cmcm.gl.engine.shader.program.filter.HorizontalBlurFilter;
import com.cmcm.gl.engine.shader.program.filter.TextureMixFilter;
import com.cmcm.gl.engine.shader.program.filter.VerticalBlurFilter;

public class ProgramHolder {

    public static GaussianBlurFilter textureProgramB;
    public static TextureMixFilter textureProgramE;
    public static HorizontalBlurFilter shapeProgramD;
    public static VerticalBlurFilter maskProgramF;
    public static void createPrograms()
    {
        ProgramHolder.textureProgramE = new TextureMixFilter();
        ProgramHolder.textureProgramB = new GaussianBlurFilter();
        ProgramHolder.shapeProgramD = new HorizontalBlurFilter();
        ProgramHolder.maskProgramF = new VerticalBlurFilter();
    }
}
