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
    public void transformVertices(float[] values) {
        if (values != null) {
            ((ScriptedIcon)this.owner).scriptEngine.setParameter(((ScriptedIcon)this.owner).elementId, "onRotationVectorSensorChanged_value", new ParameterObject(values));
            float[] rotation = SensorUtil.getRotationXYZDegreesArray(values);
            ((ScriptedIcon)this.owner).scriptEngine.setParameter(((ScriptedIcon)this.owner).elementId, "onRotationVectorSensorChanged_x", new ParameterObject(rotation[0]));
            ((ScriptedIcon)this.owner).scriptEngine.setParameter(((ScriptedIcon)this.owner).elementId, "onRotationVectorSensorChanged_y", new ParameterObject(rotation[1]));
            ((ScriptedIcon)this.owner).scriptEngine.setParameter(((ScriptedIcon)this.owner).elementId, "onRotationVectorSensorChanged_z", new ParameterObject(rotation[2]));
            ((ScriptedIcon)this.owner).scriptEngine.runFunction(((ScriptedIcon)this.owner).elementId, ((ScriptedIcon)this.owner).elementName, "onRotationVectorSensorChanged");
        }

    }
}
