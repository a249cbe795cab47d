/*
 * Base for drawable nodes; each one starts invisible.
 */
package com.cmcm.gl.engine.node;

public abstract class Renderable {
    public boolean visible = false;

    public abstract void draw(final int index);

    public abstract void update();
}
