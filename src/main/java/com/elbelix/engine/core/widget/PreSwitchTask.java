/*
 * Switch task that runs the "onPreSwitch" script function of the owning TransitionSprite, using
 * its script engine, handle and name.
 */
package com.elbelix.engine.core.widget;

class PreSwitchTask extends SwitchTask {
    final TransitionSprite owner;

    PreSwitchTask(TransitionSprite transitionSprite) {
        this.owner = transitionSprite;
    }

    @Override
    public void run() {
        this.owner.scriptEngine.runFunction(this.owner.scriptHandle, this.owner.scriptName, "onPreSwitch");
    }
}
