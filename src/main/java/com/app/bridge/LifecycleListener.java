/*
 * Maps the state listener's callbacks onto the owning element's script: entering the state runs
 * its onPause function and leaving it runs onResume.
 */
package com.app.bridge;

import com.cmcm.theme.build.StateListener;

class LifecycleListener extends StateListener {
    final ScriptedIcon owner;

    LifecycleListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onEnter() {
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onPause");
    }

    @Override
    public void onExit() {
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onResume");
    }
}
