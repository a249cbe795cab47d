/*
 * Abstract callback that receives a drag position as two float coordinates.
 */
package com.cmcm.theme.build;

public abstract class DragListener {
    public abstract void onDrag(float x, float y);
}
