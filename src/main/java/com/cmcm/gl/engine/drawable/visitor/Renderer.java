/*
 * Contract for drawing a renderable at an index, either directly or with a sprite's transform.
 */
package com.cmcm.gl.engine.drawable.visitor;

import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.Sprite;

public interface Renderer {
    public void draw(final int index, Renderable renderable);

    public void drawWithTransform(final int index, Renderable item, Sprite sprite);
}
