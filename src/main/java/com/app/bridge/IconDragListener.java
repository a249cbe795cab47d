package com.app.bridge;

import com.cmcm.theme.build.PhaseListener;

class IconDragListener extends PhaseListener {
    final ScriptedIcon owner;

    IconDragListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onBegin() {
        ((ScriptedIcon)this.owner).scriptEngine.runFunction(((ScriptedIcon)this.owner).elementId, ((ScriptedIcon)this.owner).elementName, "onIconStartDrag");
    }

    @Override
    public void onEnd() {
        ((ScriptedIcon)this.owner).scriptEngine.runFunction(((ScriptedIcon)this.owner).elementId, ((ScriptedIcon)this.owner).elementName, "onIconEndDrag");
    }
}
