/*
 * Textured widget whose node is a ScreenSizedSprite sized from the constructor values. Script
 * commands convert the widget's position from sketch coordinates, using a given sketch size or a
 * fixed 540x960 or 1080x1920 preset. Any other command goes to the superclass.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.theme.build.ThemeRenderer;

import theme_engine.script.CommandParser.ParameterObject;

public class SketchSprite extends TextureWidget {
    protected TexturedSprite surface;
    protected float          sketchWidth;
    protected float          sketchHeight;

    public SketchSprite(ThemeRenderer themeRenderer, float f, float f2) {
        super(themeRenderer, null);
        this.sketchWidth = 0.0f;
        this.sketchHeight = 0.0f;
        this.sketchWidth = f;
        this.sketchHeight = f2;
        // Passing -1 for both sizes makes the surface adopt the viewport cell size at its first
        // draw start. That also updates sketchWidth and sketchHeight, which convertCoordinate
        // reads.
        this.surface = new ScreenSizedSprite(this, this.sketchWidth, this.sketchHeight, f, f2);
        setNode(this.surface);
    }

    private void convertCoordinate(float f, float f2) {
        // Example with a 1080x1920 sketch, a 200x100 sprite and position (0, 0): x = 0 - 540 + 100
        // = -440, and y = 960 - 0 - 50 = 910. The result is centered on the sketch, with y flipped
        // and offset by half the sprite size.
        getPosition().x = (getPosition().x - (f / 2.0f)) + (this.sketchWidth / 2.0f);
        getPosition().y = (f2 / 2.0f) - getPosition().y;
        getPosition().y -= this.sketchHeight / 2.0f;
    }

    @Override
    public ParameterObject invoke(String str, ParameterObject... parameterObjectArr) {
        if ("convertCoordinateFromSketch".equals(str)) {
            convertCoordinate(parameterObjectArr[0].mFValue, parameterObjectArr[1].mFValue);
            // Conversion commands return null and are not passed to the superclass.
            return null;
        } else if ("convertCoordinateFromSketch540".equals(str)) {
            convertCoordinate(540.0f, 960.0f);
            return null;
        } else if ("convertCoordinateFromSketch1080".equals(str)) {
            convertCoordinate(1080.0f, 1920.0f);
            return null;
        } else {
            return super.invoke(str, parameterObjectArr);
        }
    }
}
