/*
 * Forwards sensor readings to the owning element's script: the first three values become
 * per-element parameters, and then the script's onSensorChanged function runs so it can read them.
 */
package com.app.bridge;

import com.cmcm.theme.build.TextureTarget;

import theme_engine.script.CommandParser.ParameterObject;

class AccelerometerListener extends TextureTarget {
    final ScriptedIcon owner;

    AccelerometerListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onSensorChanged(float[] values) {
        // A null reading is dropped without running the script; a non-null array needs at least
        // three elements.
        if (values != null) {
            this.owner.scriptEngine.setParameter(this.owner.elementId, "onSensorChanged_sensorX", new ParameterObject(values[0]));
            this.owner.scriptEngine.setParameter(this.owner.elementId, "onSensorChanged_sensorY", new ParameterObject(values[1]));
            this.owner.scriptEngine.setParameter(this.owner.elementId, "onSensorChanged_sensorZ", new ParameterObject(values[2]));
            this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onSensorChanged");
        }

    }
}
