/*
 * Widget whose node is a SwayRope. Each frame, one point is moved along a circle-like path and
 * handed to the rope's chain. Script commands set the radius, the speeds and an angle offset, or
 * advance the angles by one step. prepareDraw then places a point at distance radius along z,
 * rotates it about x and z by the current angles, and passes it to updateChain with both angles.
 * The angles change only through advance and setAngleOffset, so the motion moves forward only as
 * often as the script sends "step".
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.theme.build.ThemeRenderer;

import theme_engine.script.CommandParser.ParameterObject;

public class CircularMotionSprite extends TextureWidget {
    private double    angleX;
    private double    angleZ;
    /**
     * Degrees-to-radians factor (pi / 180).
     */
    private double    degreesToRadians = 0.017453292519943295d;
    private Vector3   position         = new Vector3();
    private float     radius;
    /**
     * Radians added to each angle per step. Until a setter runs, the raw field default is used.
     */
    public double     speedX           = 10.0d;
    public double     speedZ           = 10.0d;

    public CircularMotionSprite(ThemeRenderer themeRenderer, float f, String str) {
        super(themeRenderer, new SwayRope());
        setTexturePath(str);
        this.radius = f;
    }

    @Override
    public ParameterObject invoke(String str, ParameterObject... parameterObjectArr) {
        if ("radius".equals(str)) {
            setRadius(parameterObjectArr[0].mFValue);
        } else if ("step".equals(str)) {
            advance();
        } else if ("angleOffset".equals(str)) {
            setAngleOffset(parameterObjectArr[0].mFValue);
        } else if ("speedX".equals(str)) {
            setSpeedX(parameterObjectArr[0].mFValue);
        } else if ("speedZ".equals(str)) {
            setSpeedZ(parameterObjectArr[0].mFValue);
        }
        // Every command, handled here or not, is also passed on to the superclass.
        return super.invoke(str, parameterObjectArr);
    }

    @Override
    public void prepareDraw() {
        // The position is rebuilt from the z axis each frame, so rotations do not build up on the
        // vector between frames.
        this.position.x = 0.0f;
        this.position.y = 0.0f;
        this.position.z = this.radius;
        this.position.rotateX((float) this.angleX);
        this.position.rotateZ((float) this.angleZ);
        ((SwayRope) getNode()).updateChain(this.position, this.angleX, this.angleZ);
    }

    public void setSpeedX(float f) {
        // Converts degrees per step to radians. For example, 90 gives about 1.5708 radians added
        // per step.
        this.speedX = this.degreesToRadians * f;
    }

    public void setSpeedZ(float f) {
        this.speedZ = this.degreesToRadians * f;
    }

    public void setAngleOffset(float f) {
        this.angleX = (float) (f * this.speedZ);
        this.angleZ = (float) (f * this.speedZ);
    }

    public void setRadius(float f) {
        this.radius = f;
    }

    public void advance() {
        // One call moves each angle by its speed. Angles are not wrapped, so they grow without
        // bound over many steps.
        this.angleX += this.speedX;
        this.angleZ += this.speedZ;
    }
}
