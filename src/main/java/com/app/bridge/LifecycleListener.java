package com.app.bridge;

import com.cmcm.theme.build.StateListener;

class LifecycleListener extends StateListener {
    final ScriptedIcon owner;

    LifecycleListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onEnter() {
        ((ScriptedIcon)this.owner).scriptEngine.runFunction(((ScriptedIcon)this.owner).elementId, ((ScriptedIcon)this.owner).elementName, "onPause");
    }

    @Override
    public void onExit() {
        ((ScriptedIcon)this.owner).scriptEngine.runFunction(((ScriptedIcon)this.owner).elementId, ((ScriptedIcon)this.owner).elementName, "onResume");
    }
}
