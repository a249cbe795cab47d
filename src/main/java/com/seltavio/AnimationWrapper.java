/*
 * Shows a script-driven target only within a frame range set by the "setFrame" call, forwarding
 * every other script call to the target. AnimationLayer calls updateFrame with its counter.
 * Reaching the range's first frame restores the target's transform, alpha and animators to a
 * snapshot taken the first time that frame was reached, so each replay starts from the same state.
 */
package com.seltavio;

import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.theme.build.ThemeRenderer;
import com.elbelix.engine.core.widget.Widget;
import com.app.theme.build.scene.action.Action;

import java.util.ArrayList;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

/**
 * This represents a base container for actions, etc. The difference
 * is this one has an exact (start, end) property, and furthermore
 * hides itself when not playing the animation.
 */
public class AnimationWrapper<T extends ScriptFunction> implements ScriptFunction {
    private int startFrame;
    private int endFrame;
    private T target;

    /**
     * Shallow clone of the target's animator list, taken on the first restore and re-added on each
     * restore.
     */
    ArrayList<Action> savedAnimators;

    private Vector3 savedPosition;
    private Vector3 savedRotation;
    private Vector3 savedScale;
    private float savedAlpha;

    public AnimationWrapper(ThemeRenderer context, T obj) {
        this.target = obj;
        // We are hidden by default until we get the first frame signal
        hide();
    }

    /**
     * Both ends are inclusive; until setFrame is called both are 0, so only frame 0 shows the
     * target.
     */
    private void setFrameRange(int start, int end) {
        this.startFrame = start;
        this.endFrame = end;
    }

    private void show() {
        invoke("setVisible", new ParameterObject[] { new ParameterObject(true)});
    }

    /**
     * The first call records position, rotation and scale through copy(), plus alpha and the
     * animators. Later calls write the saved components back into the target's existing vectors
     * and clear its animators before the loop re-adds them. The target must be a Widget, or the
     * casts throw ClassCastException.
     */
    private void restoreState() {
        if (savedPosition == null) {
            savedPosition = ((Widget) target).getPosition().copy();
            savedRotation = ((Widget) target).getRotation().copy();
            savedScale = ((Widget) target).getScale().copy();
            savedAlpha = ((Widget) target).getAlpha();
            savedAnimators = (ArrayList<Action>) ((Widget) target).getAnimators().clone();
        } else {
            ((Widget) target).getPosition().x = savedPosition.x;
            ((Widget) target).getPosition().y = savedPosition.y;
            ((Widget) target).getPosition().z = savedPosition.z;
            ((Widget) target).getRotation().x = savedRotation.x;
            ((Widget) target).getRotation().y = savedRotation.y;
            ((Widget) target).getRotation().z = savedRotation.z;
            ((Widget) target).getScale().x = savedScale.x;
            ((Widget) target).getScale().y = savedScale.y;
            ((Widget) target).getScale().z = savedScale.z;
            ((Widget) target).setAlpha(savedAlpha);
            ((Widget) target).removeAllAnimators();
        }

        for(int i=0;i<savedAnimators.size();i++){
            ((Widget) target).addAnimator(savedAnimators.get(i));
        }
    }

    private void hide() {
        invoke("setVisible", new ParameterObject[] { new ParameterObject(false)});
    }

    public Widget getSprite() {
        return (Widget) target;
    }

    @Override
    public ParameterObject invoke(String function, ParameterObject... parameters) {
        ParameterObject result = null;

        // Frame numbers arrive as floats and are truncated, e.g. setFrame(10, 40.0) shows the
        // target for frames 10 through 40.
        if ("setFrame".equals(function)) {
            setFrameRange((int) parameters[0].mFValue, (int) parameters[1].mFValue);
        } else {
            result = target.invoke(function, parameters);
        }

        return result;
    }

    // We can pass "-1" to hide ourselves as well
    public void updateFrame(int frame) {
        // A frame of -1 is outside any range starting at 0 or above, so it hides the target.
        if ((frame >= startFrame) && (frame <= endFrame)) {
            // Make ourselves visible
            show();
            // This only happens oen time, at the beginning, to reset state
            if (frame == startFrame) {
                restoreState();
            }
        } else {
            hide();
        }
    }
}
