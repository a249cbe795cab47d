/*
 * Exposes math operations to the theme script engine by name, returning each result as a float
 * wrapped in a ParameterObject.
 */
package com.cmcm.theme.build;

import java.util.Random;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class MathFunctions implements ScriptFunction {
    /**
     * One Random instance shared by every MathFunctions object and by the static nextRandom.
     */
    private static final Random random = new Random();

    public MathFunctions() {
    }

    /**
     * Returns an int in 0 to bound minus 1, widened to float; Random.nextInt throws
     * IllegalArgumentException when bound is zero or negative.
     */
    public static final float nextRandom(int bound) {
        return random.nextInt(bound);
    }

    @Override
    public ParameterObject invoke(String name, ParameterObject... args) {
        // Unknown names fall through to null. Every name except getPI reads args[0], so it must be
        // present. For getRandom, the float is truncated to int first, so 6.7 gives a bound of 6
        // and a result from 0 to 5.
        return name.equals("sin")?new ParameterObject((float)Math.sin(args[0].mFValue)):(name.equals("cos")?new ParameterObject((float)Math.cos(args[0].mFValue)):(name.equals("tan")?new ParameterObject((float)Math.tan(args[0].mFValue)):(name.equals("arcsin")?new ParameterObject((float)Math.asin(args[0].mFValue)):(name.equals("arccos")?new ParameterObject((float)Math.acos(args[0].mFValue)):(name.equals("arctan")?new ParameterObject((float)Math.atan(args[0].mFValue)):("getPI".equals(name)?new ParameterObject((float)Math.PI):("abs".equals(name)?new ParameterObject(Math.abs(args[0].mFValue)):("toDegrees".equals(name)?new ParameterObject((float)Math.toDegrees(args[0].mFValue)):("toRadians".equals(name)?new ParameterObject((float)Math.toRadians(args[0].mFValue)):("getRandom".equals(name)?new ParameterObject(nextRandom((int)args[0].mFValue)):null))))))))));
    }
}
