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
        ((ScriptedIcon)this.owner).scriptEngine.setParameter(((ScriptedIcon)this.owner).elementId, "onSettingsChange_name", new ParameterObject(name));
        ((ScriptedIcon)this.owner).scriptEngine.runFunction(((ScriptedIcon)this.owner).elementId, ((ScriptedIcon)this.owner).elementName, "onSettingsChange");
    }
}
