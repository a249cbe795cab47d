/*
 * Moves a sketch surface in response to script commands. Two commands tune the intensity and the
 * largest allowed offset, and a third turns an input pair into a new surface position. Each input
 * is divided by pi, ignored if beyond 0.75 either way, then scaled, clamped and multiplied by the
 * sketch size. The move is dropped when the surface is near an edge and the target lies on the
 * opposite side.
 */
package com.elbelix.engine.core.widget;

import theme_engine.script.CommandParser.ParameterObject;

import com.cmcm.theme.build.ThemeRenderer;

public class ParallaxController extends SketchSprite
{
    /**
     * Cap on the magnitude of the scaled fraction; zero or a negative value turns clamping off.
     */
    private float maxJump;
    private float parallaxIntensity;
    private float restX;
    private float restY;

    public ParallaxController(ThemeRenderer owner, float width, float height)
    {
        super(owner, width, height);

        maxJump = 0.75f;
        parallaxIntensity = 1;
        restX = 0;
        restY = 0;
    }

    public void setParallaxIntensity(float value)
    {
        parallaxIntensity = value;
    }

    public void setMaxJump(float value)
    {
        maxJump = value;
    }

    private void convertCoordinate(float x, float y)
    {
        // Example: x = pi/2 gives xf = 0.5; with intensity 1 and maxJump 0.75 nothing is clamped,
        // so targetX is half of sketchWidth.
        float xf = (float) (x / Math.PI);
        float yf = (float) (y / Math.PI);
        if (xf > 0.75) {
            return;
        } else if (xf < -0.75) {
            return;
        }

        if (yf > 0.75) {
            return;
        } else if (yf < -0.75) {
            return;
        }

        xf *= parallaxIntensity;
        yf *= parallaxIntensity;

        if (maxJump > 0f) {
            if (Math.abs(xf) > maxJump) {
                // Keeps the sign while capping the magnitude; xf cannot be zero here because its
                // magnitude exceeds a positive maxJump.
                xf = Math.abs(xf) / xf * maxJump;
            }
            if (Math.abs(yf) > maxJump) {
                yf = Math.abs(yf) / yf * maxJump;
            }
        }

        float targetX = xf * sketchWidth;
        float targetY = yf * sketchHeight;

        float mx2 = surface.position().x;
        float my2 = surface.position().y;

        // near the edge, ignore a target on the opposite side to avoid a jump across
        if (Math.abs(Math.abs(mx2 / (sketchWidth * parallaxIntensity)) - 1) < 0.25) {
            if ((mx2 * targetX) < 0) {
                return;
            }
        }
        if (Math.abs(Math.abs(my2 / (sketchHeight * parallaxIntensity)) - 1) < 0.25) {
            if ((targetY * my2) < 0) {
                return;
            }
        }

        surface.position().x = targetX;
        surface.position().y = targetY;
    }

    @Override
    public ParameterObject invoke(String commandName, ParameterObject... parameters)
    {
        if ("setMaxJump".equals(commandName)) {
            setMaxJump(parameters[0].mFValue);
        } else if ("setParallaxIntensity".equals(commandName)) {
            setParallaxIntensity(parameters[0].mFValue);
        } else if ("setParallaxTranslate".equals(commandName)) {
            convertCoordinate(parameters[0].mFValue, parameters[1].mFValue);
        }
        // Every command, handled above or not, is also passed to the superclass, and its result is
        // returned.
        return super.invoke(commandName, parameters);
    }

}
