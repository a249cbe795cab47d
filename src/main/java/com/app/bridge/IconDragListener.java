/*
 * Turns the begin and end of an icon drag into calls of the owning element's onIconStartDrag and
 * onIconEndDrag script functions, with no parameters set first.
 */
package com.app.bridge;

import com.cmcm.theme.build.PhaseListener;

class IconDragListener extends PhaseListener {
    final ScriptedIcon owner;

    IconDragListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onBegin() {
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onIconStartDrag");
    }

    @Override
    public void onEnd() {
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onIconEndDrag");
    }
}
