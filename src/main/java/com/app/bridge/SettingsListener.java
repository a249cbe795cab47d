/*
 * Reports a changed setting to the owning element's script: the setting's name is stored as
 * onSettingsChange_name before onSettingsChange runs, so the script can tell which value changed.
 */
package com.app.bridge;

import com.elbelix.script.effects.ValueListener;

import theme_engine.script.CommandParser.ParameterObject;

class SettingsListener implements ValueListener {
    final ScriptedIcon owner;

    SettingsListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onValueChanged(String name) {
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onSettingsChange_name", new ParameterObject(name));
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onSettingsChange");
    }
}
