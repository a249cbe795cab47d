/*
 * A widget that groups child widgets and passes hit tests, render preparation and drawing down to
 * them in the order they were added. Children are added from code or through the scripted
 * "addChild" command, and each takes this group as its parent. calculateBounds merges the
 * children's boxes, each offset by the child's position, into this group's node. dispatchDraw
 * draws the group's own node and then its children inside one saved matrix state, so the children
 * pick up the group's transform and color.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.util.Assertions;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.theme.build.ThemeRenderer;

import java.util.ArrayList;

import theme_engine.script.CommandParser.ParameterObject;

public class SceneGroup extends Widget {
    /**
     * Insertion order decides which child a hit test reaches first and the order children are
     * drawn.
     */
    private ArrayList<Widget> children;
    private ChildRenderer     renderer;

    public SceneGroup(ThemeRenderer themeRenderer) {
        super(themeRenderer, new DisplayContainer());
        this.children = new ArrayList<>();
    }

    @Override
    public Widget findHitWidget(float f, float f2) {
        // The group's own node is tested before any child, so a hit on the group wins even where a
        // child overlaps it.
        Widget findHitWidget = super.findHitWidget(f, f2);
        if (findHitWidget != null) {
            return findHitWidget;
        }
        for (int i = 0; i < this.children.size(); i++) {
            findHitWidget = this.children.get(i).findHitWidget(f, f2);
            if (findHitWidget != null) {
                return findHitWidget;
            }
        }
        return null;
    }

    @Override
    public ParameterObject invoke(String str, ParameterObject... parameterObjectArr) {
        // Each argument's object value must be a Widget. The call still goes on to super.invoke
        // afterwards.
        if ("addChild".equals(str)) {
            for (int i = 0; i < parameterObjectArr.length; i++) {
                addChild((Widget) parameterObjectArr[i].mOValue);
            }
        }
        return super.invoke(str, parameterObjectArr);
    }

    public void addChild(Widget widget) {
        // A widget that already has a parent is reported through Assertions.fail before it is
        // added.
        if (widget.getParent() != null) {
            Assertions.fail(this, "addChild error , target parent is not null :" + widget.getParent());
        }
        this.children.add(widget);
        widget.setParent(this);
    }

    public void setRenderer(ChildRenderer childRenderer) {
        this.renderer = childRenderer;
    }

    @Override
    public void prepareRender(RenderContext renderContext) {
        super.prepareRender(renderContext);
        // Children are skipped when the group is hidden or fully transparent, but the group itself
        // is always prepared.
        if (isVisible() && getAlpha() > 0.0f) {
            for (int i = 0; i < this.children.size(); i++) {
                this.children.get(i).prepareRender(renderContext);
            }
        }
    }

    @Override
    public void calculateBounds() {
        Model2 model2;
        // NaN marks a bound that no child has set yet, so the first child with a node seeds all
        // six values. If no child has a node, setAABB receives six NaNs.
        float f = Float.NaN;
        float f2 = Float.NaN;
        float f3 = Float.NaN;
        float f4 = Float.NaN;
        float f5 = Float.NaN;
        float f6 = Float.NaN;
        for (int i = 0; i < this.children.size(); i++) {
            model2 = this.children.get(i).getNode();
            if (model2 != null) {
                // Child boxes are built on demand so that min and max values exist before they are
                // read.
                if (!model2.isInitAABB()) {
                    model2.calAABB();
                }
                if (Float.isNaN(f6)) {
                    // Bounds are taken in the group's space: a child with minX -1 at position x 3
                    // adds 2 to the left edge.
                    f6 = model2.minX() + model2.position().x;
                } else {
                    f6 = Math.min(f6, model2.minX() + model2.position().x);
                }
                if (Float.isNaN(f5)) {
                    f5 = model2.minY() + model2.position().y;
                } else {
                    f5 = Math.min(f5, model2.minY() + model2.position().y);
                }
                if (Float.isNaN(f4)) {
                    f4 = model2.minZ() + model2.position().z;
                } else {
                    f4 = Math.min(f4, model2.minZ() + model2.position().z);
                }
                if (Float.isNaN(f3)) {
                    f3 = model2.maxX() + model2.position().x;
                } else {
                    f3 = Math.max(f3, model2.maxX() + model2.position().x);
                }
                if (Float.isNaN(f2)) {
                    f2 = model2.maxY() + model2.position().y;
                } else {
                    f2 = Math.max(f2, model2.maxY() + model2.position().y);
                }
                if (Float.isNaN(f)) {
                    f = model2.maxZ() + model2.position().z;
                } else {
                    f = Math.max(f, model2.maxZ() + model2.position().z);
                }
            }
        }
        this.node.setAABB(f6, f5, f4, f3, f2, f);
    }

    @Override
    public void dispatchDraw() {
        if (this.visible) {
            prepareDraw();
            GlMatrixState.save();
            updateAnimators();
            // A draw callback replaces the node's own draw and also skips the zero-alpha check
            // below.
            if (this.drawCallback != null) {
                this.drawCallback.call();
            } else if (this.node.alpha() == 0.0f) {
                // The early return restores the matrix state first, so each save is matched by one
                // restore.
                GlMatrixState.restore();
                clearFinishedAnimators();
                return;
            } else {
                this.node.draw();
            }
            // Applied after the group's own draw, so it scales the color of the renderer output
            // and the children drawn below.
            GlMatrixState.multiplyColor(getAlpha(), this.node.getDefaultColor());
            if (this.renderer != null) {
                this.renderer.onRender();
            }
            // Children are drawn after the group's node and renderer and before the restore, so
            // they inherit its transform.
            for (int i = 0; i < this.children.size(); i++) {
                this.children.get(i).dispatchDraw();
            }
            GlMatrixState.restore();
            clearFinishedAnimators();
            onDrawEnd();
        }
    }
}
