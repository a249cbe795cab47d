/*
 * Wraps a labeled model component as this widget's node and lets scripts rewind its animation.
 * invoke handles two reset commands by walking the children of getNode() and calling resetFrame on
 * each AnimatedModel it finds. Every other command goes to the parent widget.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.objects.AnimatedModel;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.theme.build.ThemeRenderer;
import com.a.a.a.resource.ComponentLoader;

import theme_engine.script.CommandParser.ParameterObject;

public class DaeAnimator extends TextureWidget
{

    public DaeAnimator(ThemeRenderer renderer, String modelName, String animationMode)
    {
        super(renderer);

        setNode(ComponentLoader.createLabeledComponent(renderer, modelName, animationMode));
    }

    /**
     * Resets a single child. Nothing changes if the container is null, the index is at or beyond
     * numChildren, or the child is not an AnimatedModel.
     */
    private void resetChild(DisplayContainer container, int index)
    {
        if (container != null) {
            if (index < container.numChildren()) {
                Model2 child = container.getChildAt(index);
                if (child != null) {
                    if (child instanceof AnimatedModel) {
                        AnimatedModel daeModel = (AnimatedModel) child;
                        daeModel.resetFrame();
                    }
                }
            }
        }
    }

    private void resetAllChildren(DisplayContainer container)
    {
        if (container != null) {
            // The count is read once, so the loop covers the children present when it starts.
            int num = container.numChildren();
            for (int i = 0; i < num; i++) {
                Model2 child = container.getChildAt(i);
                if (child != null) {
                    if (child instanceof AnimatedModel) {
                        AnimatedModel daeModel = (AnimatedModel) child;
                        daeModel.resetFrame();
                    }
                }
            }
        }
    }

    @Override
    public ParameterObject invoke(String commandName, ParameterObject... parameters)
    {
        if ("resetDaeFrameAll".equals(commandName)) {
            resetAllChildren(getNode());
        } else {
            if ("resetDaeFrame".equals(commandName)) {
                // The first parameter is required and carries the index as a float. The cast
                // truncates toward zero, so 2.9 selects child 2.
                int index = (int) parameters[0].mFValue;
                resetChild(getNode(), index);
            } else {
                return super.invoke(commandName, parameters);
            }
        }
        // Both handled commands return null.
        return null;
    }
}
