package com.app.bridge;

import com.cmcm.theme.build.CycleListener;

class DesktopEffectListener extends CycleListener {
    final ScriptedIcon owner;

    DesktopEffectListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onStart() {
        ((ScriptedIcon)this.owner).scriptEngine.runFunction(((ScriptedIcon)this.owner).elementId, ((ScriptedIcon)this.owner).elementName, "onDesktopEffectStart");
    }

    @Override
    public void onStop() {
        ((ScriptedIcon)this.owner).scriptEngine.runFunction(((ScriptedIcon)this.owner).elementId, ((ScriptedIcon)this.owner).elementName, "onDesktopEffectEnd");
    }
}
