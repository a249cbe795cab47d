package com.cmcm.gl.engine.shader.program.filter;

import com.cmcm.gl.engine.graphics.shader.filter.FilterBase;

/** 9-tap gaussian blur along the direction given to setStep. */
public class GaussianBlurFilter extends FilterBase {
    public GaussianBlurFilter() {
        super(0.2270270f, 0.1945946f, 0.1216216f, 0.0540541f, 0.0162162f);
    }
}
