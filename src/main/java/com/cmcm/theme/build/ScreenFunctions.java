/*
 * Gives theme scripts read access, by call name, to canvas bounds and size held in ScreenUtil and
 * to values held in ViewportState. It also offers a scaling helper and a px-to-dp conversion.
 * invoke is the only entry point scripts use; the getMax, getMin, getWidth and getHeight aliases
 * are not reachable through it.
 */
package com.cmcm.theme.build;

import com.a.a.a.resource.ViewportState;
import com.app.theme.build.util.DisplayUtil;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class ScreenFunctions implements ScriptFunction {
    public ScreenFunctions() {
    }

    public float getCanvasTop() {
        return ScreenUtil.canvasTop;
    }

    /**
     * Delegates to ScreenUtil.scaleByX, so the scaling follows the X axis only.
     */
    public float toXxhdpi(float value) {
        return ScreenUtil.scaleByX(value);
    }

    /**
     * Names are tested in order and the first match wins. Only "xxhdpi" and "getDPfromPX" read
     * args[0]. Any other name returns null, and a null name throws NullPointerException.
     */
    @Override
    public ParameterObject invoke(String name, ParameterObject... args) {
        return name.equals("xxhdpi")?new ParameterObject(this.toXxhdpi(args[0].mFValue)):(name.equals("getCanvasRight")?new ParameterObject(this.getCanvasRight()):(name.equals("getCanvasLeft")?new ParameterObject(this.getCanvasLeft()):(name.equals("getCanvasBottom")?new ParameterObject(this.getCanvasBottom()):(name.equals("getCanvasTop")?new ParameterObject(this.getCanvasTop()):(name.equals("getDragIconX")?new ParameterObject(this.getDragIconX()):(name.equals("getDragIconY")?new ParameterObject(this.getDragIconY()):(name.equals("getDragIconStartX")?new ParameterObject(this.getDragIconStartX()):(name.equals("getDragIconStartY")?new ParameterObject(this.getDragIconStartY()):(name.equals("getCanvasWidth")?new ParameterObject(this.getCanvasWidth()):(name.equals("getCanvasHeight")?new ParameterObject(this.getCanvasHeight()):(name.equals("getDPfromPX")?new ParameterObject(DisplayUtil.pxToDp(args[0].mFValue)):null)))))))))));
    }

    public float getCanvasBottom() {
        return ScreenUtil.canvasBottom;
    }

    /**
     * The script-facing drag-icon names map to ViewportState accessors with different names: X
     * returns getZoom, Y returns getTranslateX, StartX returns getLastX and StartY returns getY.
     */
    public float getDragIconX() {
        return ViewportState.getZoom();
    }

    public float getCanvasLeft() {
        return ScreenUtil.canvasLeft;
    }

    public float getCanvasHeight() {
        return ScreenUtil.canvasHeight;
    }

    public float getCanvasRight() {
        return ScreenUtil.canvasRight;
    }

    public float getDragIconStartX() {
        return ViewportState.getLastX();
    }

    public float getCanvasWidth() {
        return ScreenUtil.canvasWidth;
    }

    public float getDragIconStartY() {
        return ViewportState.getY();
    }

    public float getDragIconY() {
        return ViewportState.getTranslateX();
    }

    /**
     * These aliases only forward to the drag-icon and canvas getters above.
     */
    public float getMaxX() {
        return getDragIconX();
    }

    public float getMinX() {
        return getDragIconStartX();
    }

    public float getMaxY() {
        return getDragIconY();
    }

    public float getMinY() {
        return getDragIconStartY();
    }

    public float getWidth() {
        return getCanvasWidth();
    }

    public float getHeight() {
        return getCanvasHeight();
    }
}
