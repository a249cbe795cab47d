/*
 * Shows an atlas sprite loaded from a text resource and tilts it with device motion. The
 * constructor builds the sprite and makes it the node. It then registers a TiltCallback, which
 * passes each sensor reading and the sensor type chosen here to the sprite's updateTilt. The
 * package-visible textureLoader field is the state the callback reads.
 */
package com.elbelix.engine.core.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.atlas.AtlasSprite;
import com.cmcm.theme.build.ThemeRenderer;

import java.util.List;

import theme_engine.script.CommandParser.ParameterObject;

public class GyroTilt extends TextureWidget
{
    AtlasSprite textureLoader;

    public GyroTilt(ThemeRenderer owner, String baseName)
    {
        super(owner);

        // This must be assigned before registerSensor runs, because the callback reaches the
        // sprite through this field.
        textureLoader = createTextureLoader(owner, baseName);

        setNode(textureLoader);

        registerSensor();
    }

    private AtlasSprite createTextureLoader(ThemeRenderer owner, String baseName)
    {
        AtlasSprite textLoader = new TextureLoader(this);

        // A failed read or load is only printed, and the sprite is still returned and used as the
        // node.
        try {
            textLoader.load(owner.getResourceLoader().readText(baseName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textLoader;
    }

    private void registerSensor()
    {
        // prefer the rotation vector sensor, fall back to gravity
        int sensorType = Sensor.TYPE_GRAVITY;
        SensorManager sensorManager = (SensorManager) FrameClock.getContext().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (int i = 0; i < sensorList.size(); i++) {
            Sensor sensor = sensorList.get(i);
            if (sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                sensorType = Sensor.TYPE_ROTATION_VECTOR;
                break;
            }
        }

        context.getEventManager().addSensorListener(new TiltCallback(this, sensorType), sensorType);
    }

    @Override
    public void drawNode()
    {
        super.drawNode();
    }

    @Override
    public ParameterObject invoke(String commandName, ParameterObject... parameters)
    {
        return super.invoke(commandName, parameters);
    }

}
