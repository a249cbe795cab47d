package com.cmcm.gl.math;

public class MathUtils {
    /** Direction from (x1,y1) to (x2,y2) in degrees, as Canvas.rotate takes it (y pointing down). */
    public static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
