/*
 * Grid mesh that advances the owning ForceField's physics by one update at the start of every
 * draw.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;

class ForceGrid extends TexturedSprite {
    final ForceField owner;

    ForceGrid(ForceField forceField, float f, float f2, int i, int i2) {
        super(f, f2, i, i2);
        this.owner = forceField;
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        this.owner.physicsWorld.update();
    }
}
