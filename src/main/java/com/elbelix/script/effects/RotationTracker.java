/*
 * Turns rotation-vector sensor readings into angle changes relative to the first reading it
 * receives. The first non-null call stores a reference rotation matrix and returns null, and each
 * later call returns the change from that reference.
 */
package com.elbelix.script.effects;

import android.hardware.SensorManager;

class RotationTracker {

    private float[] angleChange = new float[3];

    private boolean hasReference = false;

    private float[] referenceMatrix = new float[16];

    private float[] currentMatrix = new float[16];
    
    private float[] scratchMatrix = new float[16];

    /**
     * The returned array is the angleChange field itself, overwritten on each call, holding
     * azimuth, pitch and roll changes in radians as SensorManager.getAngleChange fills them.
     */
    public float[] getAngleChange(float[] rotationVector) {
        if (rotationVector == null) {
            return null;
        }
        float[] vector = truncateToQuaternion(rotationVector);
        if (!hasReference) {
            setReference(vector);
        } else {
            SensorManager.getRotationMatrixFromVector(currentMatrix, vector);
            SensorManager.getAngleChange(angleChange, currentMatrix, referenceMatrix);

            return angleChange;
        }
        return null;
    }

    private float[] truncated;

    /**
     * Vectors longer than four values are cut to their first four and copied into a buffer reused
     * across calls; shorter ones are returned unchanged.
     */
    float[] truncateToQuaternion(float[] rotationVector) {
        if (rotationVector.length > 4) {
            if (truncated == null) {
                truncated = new float[4];
            }
            System.arraycopy(rotationVector, 0, truncated, 0, truncated.length);
            rotationVector = truncated;
        }
        return rotationVector;
    }

    protected void setReference(float[] rotationVector) {
        SensorManager.getRotationMatrixFromVector(referenceMatrix, rotationVector);
        hasReference = true;
    }
}
