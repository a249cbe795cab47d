/*
 * Checks that a target asking for gravity is fed accelerometer readings when the device has no
 * gravity sensor. Readings reach the target only when the facade is flushed, each is handed on
 * once, and it is padded to four values.
 */
package com.app.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.cmcm.theme.build.TextureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorFacadeTest {

    static class Target extends TextureTarget {
        /**
         * A copy of the last values handed to the target; null until something arrives.
         */
        float[] received;

        Target(int type) {
            sensorType = type;
        }

        @Override
        public void onSensorChanged(float[] values) {
            // Keeps a copy, so the assertion sees the values as they were delivered.
            received = values.clone();
        }
    }

    @Test
    public void gravityFallsBackToAccelerometerAndValuesReachTargetOnFlush() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Only the accelerometer is registered, so gravity has no sensor of its own.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SensorFacade facade = new SensorFacade(context);
        Target target = new Target(Sensor.TYPE_GRAVITY);
        facade.addListener(target);

        SensorEvent event = SensorEventBuilder.newBuilder(
                manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {1f, 2f, 9.8f}).build();
        shadowOf(manager).sendSensorEventToListeners(event);
        // An event alone does not reach the target; it waits for a flush.
        assertNull(target.received);

        facade.flush();
        // The three readings plus a trailing 0.
        assertArrayEquals(new float[] {1f, 2f, 9.8f, 0f}, target.received, 0f);

        target.received = null;
        facade.flush();
        // Without a new event, a second flush hands on nothing.
        assertNull(target.received);
    }
}
