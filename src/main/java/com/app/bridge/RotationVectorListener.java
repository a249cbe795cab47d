/*
 * Publishes a rotation-vector reading to the owning element's script in two forms, the raw array
 * and three per-axis values derived by SensorUtil, then runs onRotationVectorSensorChanged so the
 * script can read both.
 */
package com.app.bridge;

import com.cmcm.theme.build.TextureTarget;
import com.elbelix.script.effects.SensorUtil;

import theme_engine.script.CommandParser.ParameterObject;

class RotationVectorListener extends TextureTarget {
    final ScriptedIcon owner;

    RotationVectorListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onSensorChanged(float[] values) {
        if (values != null) {
            // The whole raw array goes in as one parameter, so the script sees every component it
            // holds.
            this.owner.scriptEngine.setParameter(this.owner.elementId, "onRotationVectorSensorChanged_value", new ParameterObject(values));
            // Only indices 0 to 2 of the derived array are read, published as x, y and z.
            float[] rotation = SensorUtil.getRotationXYZDegreesArray(values);
            this.owner.scriptEngine.setParameter(this.owner.elementId, "onRotationVectorSensorChanged_x", new ParameterObject(rotation[0]));
            this.owner.scriptEngine.setParameter(this.owner.elementId, "onRotationVectorSensorChanged_y", new ParameterObject(rotation[1]));
            this.owner.scriptEngine.setParameter(this.owner.elementId, "onRotationVectorSensorChanged_z", new ParameterObject(rotation[2]));
            this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onRotationVectorSensorChanged");
        }

    }
}
