/*
 * Relays the start and stop of the desktop effect cycle to the owning element's script as calls to
 * its onDesktopEffectStart and onDesktopEffectEnd functions.
 */
package com.app.bridge;

import com.cmcm.theme.build.CycleListener;

class DesktopEffectListener extends CycleListener {
    final ScriptedIcon owner;

    DesktopEffectListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onStart() {
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onDesktopEffectStart");
    }

    @Override
    public void onStop() {
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onDesktopEffectEnd");
    }
}
