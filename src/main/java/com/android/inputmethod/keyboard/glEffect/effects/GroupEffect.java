/*
 * A container layer: the constructor builds one child layer per child config through
 * EffectFactory, and every show, hide, motion, prepare and draw call is passed on to the children
 * in list order. The pose size cached in prepareRender is what draw2 uses to centre its own
 * renderable, so draw2 needs a prepareRender first; before that, width and height are 0.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import android.view.MotionEvent;

import com.android.inputmethod.keyboard.glEffect.layer.EffectFactory;
import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.matrix.GlMatrixState;

import java.util.ArrayList;

public class GroupEffect extends LayerEffect {

    private ArrayList<LayerEffect> children;
    private float width;
    private float height;
    private float targetRotation;

    public GroupEffect(LayerGroup manager, LayerConfig item) {
        super(manager, item);
        setRenderable(new DisplayContainer());
        children = new ArrayList<LayerEffect>();
        for(int i=0; i<item.children.size(); i++) {
            addChildrenFrom(item.children.get(i));
        }
    }
    @Override public void onMotionEvent(MotionEvent event, boolean isSuggestion) {
        super.onMotionEvent(event, isSuggestion);
        for(int i=0; i<children.size(); i++) {
            children.get(i).onMotionEvent(event, isSuggestion);
        }
    }
    public void addChildrenFrom(LayerConfig config) {
        addChild(EffectFactory.createLayer(getManager(), getManager().getTheme(), config));
    }
    public void addChild(LayerEffect c) {
        // Null results from EffectFactory are skipped, so children holds only real layers.
        if(c!=null)
            children.add(c);
    }

    @Override public void prepareRender(BaseDrawable target, PooledRenderItem pose) {
        this.width = pose.width;
        this.height = pose.height;
        // Eases the z rotation by 30% of the remaining gap each frame: going from 10 toward 0, it
        // becomes 7, then 4.9.
        this.getRenderable().rotation().z += (targetRotation-this.getRenderable().rotation().z) * 0.3f;
        super.prepareRender(target, pose);
        for(int i=0; i<children.size(); i++)
            children.get(i).prepareRender(target, pose);
    }
    @Override public void onShow() {
        for(int i=0; i<children.size(); i++)
            children.get(i).onShow();
    }
    @Override public void draw2() {
        GlMatrixState.save();
        GlMatrixState.translate(width / 2, -height / 2, 0); //OffsetX, OffsetY
        getRenderable().draw();
        GlMatrixState.translate(-width / 2, height / 2, 0); //OffsetX, OffsetY
        // Children are drawn with this container's alpha and default colour multiplied in, after
        // the centring translation has been undone.
        GlMatrixState.multiplyColor(getRenderable().alpha(), getRenderable().getDefaultColor());
        for(int i=0; i<children.size(); i++)
            children.get(i).draw2();
        GlMatrixState.restore();
    }
    @Override public void onHide() {
        for(int i=0; i<children.size(); i++)
            children.get(i).onHide();
    }
}
