/*
 * Collects animation steps as two parallel lists, one of type names and one of argument strings,
 * plus a repeat count, and builds them into one sequenced timed action. Steps are filled from a
 * model node's attributes by applyAttrs or from script calls routed through invoke. buildAnimator
 * pairs the lists by index, so they must keep the same length.
 */
package com.elbelix.script.effects;

import android.text.TextUtils;

import com.app.theme.build.scene.action.Sequence;
import com.app.theme.build.scene.action.TimedAction;

import java.util.ArrayList;
import java.util.Map;

import theme_engine.model.ModelNode;
import theme_engine.script.ScriptFunction;
import theme_engine.script.CommandParser.ParameterObject;

public class AnimationSet implements ScriptFunction {
    private ArrayList<String> animTypes;
    private ArrayList<String> animArgs;
    private int repeat;

    /**
     * Without animNum, one step is added only when both animType and animArgs are non-empty. With
     * animNum "2", keys animType0/animArgs0 and animType1/animArgs1 are read and added even when
     * null. A missing animRepeat gives 0.
     */
    public static AnimationSet applyAttrs(AnimationSet anims, ModelNode modelNode) {
        ArrayList<String> animTypes = new ArrayList<String>();
        ArrayList<String> animArgs = new ArrayList<String>();
        Map attrs;
        attrs = modelNode.getAttrs();
        String animNumString = (String) attrs.get("animNum");
        if (TextUtils.isEmpty(animNumString)) {
            String type = (String) attrs.get("animType");
            String args = (String) attrs.get("animArgs");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(args)) {
                animTypes.add(type);
                animArgs.add(args);
            }
        } else {
            // A non-numeric animNum throws NumberFormatException.
            int animNum = Integer.parseInt(animNumString);
            for (int i = 0; i < animNum; i++) {
                String type_key = "animType" + i;
                String args_key = "animArgs" + i;
                String type = (String) attrs.get(type_key);
                String args = (String) attrs.get(args_key);
                animTypes.add(type);
                animArgs.add(args);
            }

        }
        String animRepeat = (String) attrs.get("animRepeat");
        int repeat = 0;
        if (!TextUtils.isEmpty(animRepeat)) {
            repeat = Integer.parseInt(animRepeat);
        }

        // Replaces the target's lists and repeat, so any earlier steps are dropped.
        anims.setAnimations(animTypes, animArgs, repeat);
        return anims;
    }

    public AnimationSet() {
        // each instance starts with its own empty animation lists
        animTypes = new ArrayList<String>();
        animArgs = new ArrayList<String>();
        repeat = 0;
    }

    /**
     * Parses one TimedAction per index from its type and argument string and wraps them in a
     * Sequence with the repeat count. Empty lists give an empty sequence.
     */
    public TimedAction buildAnimator() {
        ArrayList<TimedAction> sub = new ArrayList();
        for (int i = 0; i < animTypes.size(); i++) {
            sub.add(TimedAction.parse(animTypes.get(i), animArgs.get(i)));
        }
        return new Sequence(sub, repeat);
    }

    @Override
    public ParameterObject invoke(String action, ParameterObject... pobjs) {
        if ("getAnimator".equals(action)) {
            // A new animator is built on every call.
            return (ParameterObject) new ParameterObject(3, buildAnimator())
                    .clone();
        } else if ("addAnimators".equals(action)) {
            // "addAnimators" and "addAnimation" take the same path.
            addAnimation(pobjs);
        } else if ("addAnimation".equals(action)) {
            addAnimation(pobjs);
        } else if ("setRepeat".equals(action)) {
            setRepeat((int) pobjs[0].mFValue);
        }
        return null;
    }


    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * Keeps the given list objects themselves, so later addAnimation calls append to the caller's
     * lists.
     */
    public void setAnimations(ArrayList<String> types, ArrayList<String> args, int i) {
        animTypes = types;
        animArgs = args;
        repeat = i;
    }

    /**
     * The first parameter supplies the name, and the rest are joined by commas without a trailing
     * one. For example, a name followed by two values gives "v1,v2". A null array adds nothing.
     */
    public void addAnimation(ParameterObject... pobjs) {
        if (pobjs != null) {
            String animName = pobjs[0].mSValue;
            String animArray = "";
            for (int i = 1; i < pobjs.length; i++) {
                animArray += pobjs[i].mFValue;
                if (i != pobjs.length - 1) {
                    animArray += ",";
                }
            }
            animTypes.add(animName);
            animArgs.add(animArray);
        }
    }

}
