/*
 * Turns rotation-vector sensor readings into rotation matrices, orientation angles and parallax
 * offsets for scripts, wrapping SensorManager calls behind named invoke methods.
 * getRotationDegrees works in shared static buffers and hands back the same array on every call,
 * so each call overwrites what an earlier caller holds. The parallax and XYZ methods instead read
 * the change reported by one shared RotationTracker.
 */
package com.elbelix.script.effects;

import android.hardware.SensorManager;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class SensorUtil implements ScriptFunction {
    /**
     * Shared by getParallaxX, getParallaxY and getRotationXYZArray; each of them calls
     * getAngleChange afresh with the vector passed in.
     */
    private static final RotationTracker tracker = new RotationTracker();

    private static final float[] rotationMatrix = new float[16];

    private static final float[] orientationAngles = new float[9];

    private static final float[] orDegreesArray = new float[] { 0, 0, 0 };

    private static float[] identityMatrix = new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
    
    private static float[] colorWhite = new float[] { 1, 1, 1, 1 };
    private static float[] colorPrimary = new float[] { 1, 0, 0, 1 };
    private static float[] colorSecondary = new float[] { 1, 0, 0, 1 };
    private static float[] colorAccent = new float[] { 1, 0, 0, 1 };

    /**
     * Remaps so the device's X and Z axes act as world X and Y, then reorders getOrientation's
     * azimuth, pitch and roll (radians) into pitch, azimuth and roll in degrees.
     */
    public static float[] getRotationDegrees(float[] rotationVector) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);

        orDegreesArray[0] = (float) Math.toDegrees(orientationAngles[1]);
        orDegreesArray[1] = (float) Math.toDegrees(orientationAngles[0]);
        orDegreesArray[2] = (float) Math.toDegrees(orientationAngles[2]);

        return orDegreesArray;
    }

    public static float[] remapAxes(float[] inR, int X, int Y, float[] outR) {

        SensorManager.remapCoordinateSystem(inR, X, Y, outR);

        return outR;
    }

    /**
     * Fills and returns the caller's array, so a script gets back the same matrix it passed in;
     * its length (9 or 16) picks the matrix form.
     */
    public static float[] getRotationMatrix(float[] rotationMatrix, float[] rotationVector) {

        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);

        return rotationMatrix;
    }

    public static float getParallaxX(float[] rotationVector) {
        float[] degrees = tracker.getAngleChange(rotationVector);
        // Needs at least three values; a null or short tracker result yields an offset of 0.
        if (degrees != null && degrees.length > 2) {
            return degrees[2];
        }

        return 0;
    }

    public static float[] getOrientation(float[] rotationMatrix, float[] outR) {

        SensorManager.getOrientation(rotationMatrix, outR);
        return outR;
    }
    
    public static float getParallaxY(float[] rotationVector) {
        float[] degrees = tracker.getAngleChange(rotationVector);
        if (degrees != null && degrees.length > 2) {

            // Negated so the Y offset moves opposite to the tracked change in element 1.
            return -degrees[1];
        }

        return 0;
    }

    /**
     * Returns a new array each call, reordering the tracker's change from [a,b,c] to [b,c,a]; all
     * zeros when the tracker gives null or fewer than three values.
     */
    public static float[] getRotationXYZArray(float[] rotationVector) {
            float[] degrees = tracker.getAngleChange(rotationVector);

            float[] xyz = new float[] { 0, 0, 0 };

            if (degrees != null && degrees.length > 2) {

                xyz[0] = degrees[1];
                xyz[1] = degrees[2];
                xyz[2] = degrees[0];
            }
            return xyz;
    }

    public static float[] getRotationXYZDegreesArray(float[] rotationVector) {
        float[] xyz = getRotationXYZArray(rotationVector);

        // Treats each element as radians; e.g. 0.5 becomes about 28.65.
        xyz[0] = (float) Math.toDegrees(xyz[0]);
        xyz[1] = (float) Math.toDegrees(xyz[1]);
        xyz[2] = (float) Math.toDegrees(xyz[2]);
        return xyz;
    }

    @Override
    public ParameterObject invoke(String methodName, ParameterObject... params) {

        // Dispatches on the script's method name; any other name returns null. Array arguments are
        // read from mFAValue, scalars from mFValue.
        ParameterObject object = null;
        if ("covertRotationVector".equals(methodName)) {
            float[] value = getRotationDegrees(params[0].mFAValue);

            object = new ParameterObject(value);
            
        } else if ("getRotationMatrixFromVector".equals(methodName)) {
            float[] rotationMatrix = getRotationMatrix(params[0].mFAValue, params[1].mFAValue);

            object = new ParameterObject(rotationMatrix);
        } else if ("remapCoordinateSystem".equals(methodName)) {
            // Axis arguments arrive as floats and are truncated to the int SensorManager axis
            // constants.
            float[] outR = remapAxes(params[0].mFAValue, (int) params[1].mFValue, (int) params[2].mFValue,
                    params[3].mFAValue);
            object = new ParameterObject(outR);
        } else if ("getOrientation".equals(methodName)) {

            float[] degrees = getOrientation(params[0].mFAValue, params[1].mFAValue);
            object = new ParameterObject(degrees);

        } else if ("getParallaxX".equals(methodName)) {

            float value = getParallaxX(params[0].mFAValue);

            object = new ParameterObject(value);

        } else if ("getParallaxY".equals(methodName)) {

            float value = getParallaxY(params[0].mFAValue);

            object = new ParameterObject(value);

        } else if ("getRotationXYZArray".equals(methodName)) {

            float[] angleChange = getRotationXYZArray(params[0].mFAValue);

            object = new ParameterObject(angleChange);

        } else if ("getRotationXYZDegreesArray".equals(methodName)) {

            float[] angleChange = getRotationXYZDegreesArray(params[0].mFAValue);

            object = new ParameterObject(angleChange);

        }

        return object;
    }

}
