/*
 * Builds script-visible objects on request: invoke maps a constructor name such as Timer or
 * Particle2D to one of the create methods. Each create method configures a new object from the
 * call's parameters and stores it in the script engine's command registry through registerObject.
 * It then returns a ParameterObject of type "ref" carrying the registry key, and scripts reach the
 * created object only through that key. The renderer passed to the constructor supplies both the
 * registry and the context given to each created widget or animation.
 */
package com.elbelix.script.effects;

import com.cmcm.theme.build.ThemeRenderer;
import com.elbelix.engine.core.widget.ParticleEmitter2;
import com.elbelix.engine.core.widget.SketchSprite;
import com.seltavio.AnimationLayer;
import com.seltavio.AnimationWrapper;

import java.util.ArrayList;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class CommandFactory implements ScriptFunction {
    private ThemeRenderer context;
    /**
     * Goes into every key and increments once per registration, wrapping to 0 after passing
     * 99999999; it belongs to this instance, not to the class.
     */
    private long counter = 0;

    public CommandFactory(ThemeRenderer context) {
        this.context = context;
    }

    /**
     * The key is the current time in milliseconds, the counter and the type name joined with no
     * separators, e.g. time 5000, counter 12 and "Timer" give "500012Timer". The counter is read
     * before it is incremented, so an instance's first key uses 0.
     */
    private String registerObject(String type, ScriptFunction object) {
        String key = System.currentTimeMillis() + "" + counter + type;

        counter++;
        if (counter > 99999999) {
            counter = 0;
        }

        context.getScriptEngine().getCommandRegistry().register(key, object);
        return key;
    }

    /**
     * Supplied parameters are read by position as speed, lower limit and upper limit, all from
     * mFValue; when params is null a SmoothValue with its defaults is registered.
     */
    private ParameterObject createDValueInterpolator(String methodName, ParameterObject... params) {
        SmoothValue value = new SmoothValue();
        if (params != null) {
            value.setSpeed(params[0].mFValue);
            value.setLimitRange(params[1].mFValue, params[2].mFValue);
        }

        String key = registerObject(methodName, value);
        return new ParameterObject("ref", key);
    }

    /**
     * Takes no parameters; the timer is given the renderer as its host and the script engine as
     * its runner before it is registered.
     */
    private ParameterObject createTimer(String methodName, ParameterObject... params) {
        ScriptTimer timer = new ScriptTimer();
        timer.setRenderHost(context);
        timer.setRunner(context.getScriptEngine());

        String key = registerObject(methodName, timer);
        return new ParameterObject("ref", key);
    }

    /**
     * Supplied parameters are read by position as speed and threshold.
     */
    private ParameterObject createValueInterpolator(String methodName, ParameterObject... params) {
        DampedValue value = new DampedValue();
        if (params != null) {
            value.setSpeed(params[0].mFValue);
            value.setThreshold(params[1].mFValue);
        }

        String key = registerObject(methodName, value);
        return new ParameterObject("ref", key);
    }

    private ParameterObject createObjectAnimatorContainer(String methodName, ParameterObject... params) {
        String key = registerObject(methodName, new AnimationLayer(context));
        return new ParameterObject("ref", key);
    }

    /**
     * The first parameter must carry in mOValue an object implementing ScriptFunction, otherwise
     * the cast throws ClassCastException.
     */
    private ParameterObject createObjectAnimator(String methodName, ParameterObject... params) {
        String key = registerObject(methodName, new AnimationWrapper(context, (ScriptFunction) params[0].mOValue));
        return new ParameterObject("ref", key);
    }

    /**
     * The first parameter supplies a string and the second a float truncated to int, e.g. 12.9
     * becomes 12; commit runs before registration, so the emitter is already committed when a
     * script first reaches it.
     */
    private ParameterObject createParticleEmitter(String methodName, ParameterObject... params) {
        ParticleEmitter2 particle = new ParticleEmitter2(context, params[0].mSValue, (int) params[1].mFValue);
        particle.commit();

        String key = registerObject(methodName, particle);
        return new ParameterObject("ref", key);
    }

    /**
     * Passes the first two float parameters straight to the SketchSprite constructor.
     */
    private ParameterObject createImage(String methodName, ParameterObject... params) {
        String key = registerObject(methodName, new SketchSprite(context, params[0].mFValue, params[1].mFValue));
        return new ParameterObject("ref", key);
    }

    /**
     * Each parameter string is split at its first space into a name and argument text. A "Repeat
     * n" entry sets the repeat count (the last one wins, default 0) and is left out of the lists.
     * Any other entry has each space in its arguments turned into a comma, so "Move 0 100 300"
     * becomes name "Move" with "0,100,300". Every string must contain a space, since indexOf
     * returning -1 makes substring throw.
     */
    private ParameterObject createTimingAnimation(String methodName, ParameterObject... params) {
        AnimationSet animation = new AnimationSet();
        if (params != null) {
            int n = params.length;
            ArrayList<String> methodNmArrayList = new ArrayList<String>();
            ArrayList<String> methodParamsArrayList = new ArrayList<String>();
            int count = 0;
            for (int i = 0; i < n; i++) {
                String value = params[i].mSValue;
                int p = value.indexOf(' ');

                String methodNm = value.substring(0, p);
                String methodParams = value.substring(p + 1);
                if (methodNm.equals("Repeat")) {
                    count = Integer.parseInt(methodParams);
                } else {
                    methodParams = methodParams.replace(' ', ',');
                    methodNmArrayList.add(methodNm);
                    methodParamsArrayList.add(methodParams);
                }
            }
            animation.setAnimations(methodNmArrayList, methodParamsArrayList, count);
        }
        String key = registerObject(methodName, animation);

        return new ParameterObject("ref", key);
    }

    @Override
    public ParameterObject invoke(String methodName, ParameterObject... params) {
        ParameterObject result = null;

        if ("DValueInterpolator".equals(methodName)) {
            result = createDValueInterpolator(methodName, params);
        } else if ("ValueInterpolator".equals(methodName)) {
            result = createValueInterpolator(methodName, params);
        } else if ("ObjectAnimator".equals(methodName)) {
            result = createObjectAnimator(methodName, params);
        } else if ("Image".equals(methodName)) {
            result = createImage(methodName, params);
        } else if ("ObjectAnimatorContainer".equals(methodName)) {
            result = createObjectAnimatorContainer(methodName, params);
        } else if ("Timer".equals(methodName)) {
            result = createTimer(methodName, params);
        } else if ("TimingAnimation".equals(methodName)) {
            result = createTimingAnimation(methodName, params);
        } else if ("Particle2D".equals(methodName)) {
            result = createParticleEmitter(methodName, params);
        }

        return result;
    }

}
