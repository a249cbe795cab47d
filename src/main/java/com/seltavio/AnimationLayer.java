/*
 * Drives a three-phase animation over AnimationWrapper children sorted into back (fade-in), front
 * (main loop) and overlay (fade-out) lists. Script calls through invoke set the phase flags, frame
 * counts and which list addChild fills. Each prepareDraw then passes one shared frame counter to
 * the active lists: the back list for fadeInFrames frames, then the front list looping every
 * repeatFrameNumber frames, with the overlay list following the same counter while fade-out
 * drawing is on.
 */
package com.seltavio;

import com.cmcm.theme.build.ThemeRenderer;
import com.elbelix.engine.core.widget.SceneGroup;

import java.util.ArrayList;
import java.util.List;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * This implements an animation group
 */
public class AnimationLayer extends SceneGroup {
    private List<AnimationWrapper> frontChildren = new ArrayList<AnimationWrapper>();
    private List<AnimationWrapper> backChildren = new ArrayList<AnimationWrapper>();
    private List<AnimationWrapper> overlayChildren = new ArrayList<AnimationWrapper>();
    private int repeatFrameNumber = 500;
    private int dividingIndex = 1; // 0 - fade-in, 1 - main animation, 2 - fade-out
    private int fadeInFrames = 0;
    private boolean drawFadeIn = true;
    private boolean drawFadeOut = false;
    private boolean animationDone = false;
    private boolean drawFadeInFinish = false;
    /**
     * False means the phase flags are re-derived from the child lists on the next prepareDraw;
     * setDrawFadeIn(true) and setDrawFadeOut clear it.
     */
    private boolean stateDirty = false;
    private int frameIndex = 0;

    public AnimationLayer(ThemeRenderer context){
        super(context);
    }

    private void updateChildren(int index, List<AnimationWrapper> list) {
        for (AnimationWrapper w : list) {
            w.updateFrame(index);
        }
    }

    @Override
    public ParameterObject invoke(String function, ParameterObject... parameters) {
        ParameterObject result = null;
        if ("addChild".equals(function)) {
            for (int i = 0; i < parameters.length; ++i) {
                addChild((AnimationWrapper) parameters[i].mOValue);
            }
        } else if ("setRepeatFrameNumber".equals(function)) {
            setRepeatFrameNumber((int) parameters[0].mFValue);
        } else if("resetFrameIndex".equals(function)){
            resetFrameIndex();
        } else if("setDividingIndex".equals(function)){
            setDividingIndex((int) parameters[0].mFValue);
        } else if("setDrawFadeIn".equals(function)){
            setDrawFadeIn(parameters[0].mBValue);
        } else if("setDrawFadeOut".equals(function)){
            setDrawFadeOut(parameters[0].mBValue);
        } else if("setFadeInAniFrame".equals(function)){
            setFadeInAniFrame((int)parameters[0].mFValue);
        } else if("getDrawFadeInFinish".equals(function)){
            result = new ParameterObject(getDrawFadeInFinish());
        } else {
            result = super.invoke(function, parameters);
        }
        return result;
    }

    @Override
    public void prepareDraw() {
        super.prepareDraw();
        // With no back children or a zero fade-in length, fade-in is skipped and the main loop
        // starts at once; with no overlay children, fade-out drawing is turned off.
        if(!stateDirty) {
            if(backChildren.size() == 0 || fadeInFrames == 0){
                drawFadeIn = false;
                drawFadeInFinish = true;
                animationDone = true;
            }
            if(overlayChildren.size() == 0){
                drawFadeOut = false;
            }
            stateDirty = true;
        }
        if(drawFadeIn){
            // E.g. with fadeInFrames 30, on the call where frameIndex reaches 30 the counter
            // restarts at 0, -1 hides every back child, and the front list gets frame 0 in that
            // same call.
            if (frameIndex >= fadeInFrames){
                frameIndex = 0;
                drawFadeIn = false;
                animationDone = true;
                drawFadeInFinish = true;
                updateChildren(-1, backChildren);
            } else {
                updateChildren(frameIndex, backChildren);
            }
        }
        if (animationDone) {
            if (frameIndex >= repeatFrameNumber) {
                frameIndex = 0;
            }
            // If fade-in is switched back on after the main loop has started, the front children
            // get -1 and are hidden.
            if(drawFadeIn){
                updateChildren(-1, frontChildren);
            }else {
                updateChildren(frameIndex, frontChildren);
            }
        }
        if(drawFadeOut){
            updateChildren(frameIndex,overlayChildren);
        }
        // The counter advances on every call, even when no list was updated.
        ++frameIndex;
    }

    public void setRepeatFrameNumber(int inputNumber) {
        repeatFrameNumber = inputNumber;
    }

    /**
     * The list is chosen by dividingIndex at call time; any other value adds the sprite to the
     * scene without a list, so it never gets frame updates.
     */
    public void addChild(AnimationWrapper child) {
        switch(dividingIndex){
            case 0:
                backChildren.add(child);
                break;
            case 1:
                frontChildren.add(child);
                break;
            case 2:
                overlayChildren.add(child);
                break;
        }
        super.addChild(child.getSprite());
    }

    public void setDrawFadeIn(boolean newbool){
        drawFadeIn = newbool;
        if(drawFadeIn) {
            drawFadeInFinish = false;
            stateDirty = false;
        }
    }

    public void setDividingIndex(int inputNumber){
        dividingIndex = inputNumber;
    }

    public void setDrawFadeOut(boolean newbool) {
        drawFadeOut = newbool;
        stateDirty = false;
    }

    public boolean getDrawFadeInFinish(){
        return drawFadeInFinish;
    }

    public void setFadeInAniFrame(int inputNumber){
        fadeInFrames = inputNumber;
    }

    public void resetFrameIndex(){
        frameIndex = 0;
    }
}
