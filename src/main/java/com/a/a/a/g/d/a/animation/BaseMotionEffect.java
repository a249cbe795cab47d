/*
 * Base for motion effects, holding an interpolator that starts linear and subclasses read.
 */
package com.a.a.a.g.d.a.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class BaseMotionEffect implements MotionEffect {
    protected Interpolator interpolator = new LinearInterpolator();
}
