/*
 * A FilterBase given three equal weights of 0.2, whose step direction is forced to 0 whatever the
 * caller passes.
 */
package com.cmcm.gl.engine.shader.program.filter;

import com.cmcm.gl.engine.graphics.shader.filter.FilterBase;

/** 5-tap box blur, always along x. */
public class HorizontalBlurFilter extends FilterBase {
    public HorizontalBlurFilter() {
        super(0.2f, 0.2f, 0.2f);
    }

    @Override
    public void setStep(int direction, int width, int height) {
        super.setStep(0, width, height);
    }
}
