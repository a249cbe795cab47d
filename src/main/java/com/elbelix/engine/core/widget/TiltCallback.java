/*
 * An adapter registered by GyroTilt that keeps its owner and the sensor type it was registered
 * for. It passes each non-null reading, with that type, to the owner's sprite.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.TextureTarget;

class TiltCallback extends TextureTarget
        {
            final GyroTilt owner;
            final int sensorType;

            TiltCallback(GyroTilt owner, int sensorType)
            {
                this.owner = owner;
                this.sensorType = sensorType;
            }

            @Override
            public void onSensorChanged(float[] values)
            {
                if (values != null) {
                    owner.textureLoader.updateTilt(values, sensorType);
                }
            }

        }
