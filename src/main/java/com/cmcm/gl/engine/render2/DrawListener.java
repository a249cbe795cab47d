/*
 * Empty draw-phase hooks that take the buffer size, which subclasses override as needed.
 */
package com.cmcm.gl.engine.render2;

public class DrawListener
{
    public void onStart(int buffWidth, int buffHeight)
    {
    }

    public void onEnd(int buffWidth, int buffHeight)
    {
    }

    public void onHardwareDraw(int buffWidth, int buffHeight)
    {
    }
}
