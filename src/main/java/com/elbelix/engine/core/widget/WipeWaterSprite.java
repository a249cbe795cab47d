/*
 * Widget whose node is a FullScreenWipeRect. The rectangle is sized from the constructor values,
 * or to the full screen when both are -1. Attribute maps and setters pass the interval, the
 * per-step interval and the paint width to the rectangle. onLoad resets the rectangle, and
 * loadScript registers a WipeTouchListener with the context's event manager.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.c3dengine.widget.WipeWaterRectangle;
import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.theme.build.TouchHandler;

import java.util.Map;

public class WipeWaterSprite extends TextureWidget {
    float             sketchWidth;
    float             sketchHeight;
    WipeWaterRectangle wipeRect;

    public WipeWaterSprite(ThemeRenderer themeRenderer, float f, float f2) {
        super(themeRenderer, null);
        this.sketchWidth = 0.0f;
        this.sketchHeight = 0.0f;
        this.sketchWidth = f;
        this.sketchHeight = f2;
        this.wipeRect = new FullScreenWipeRect(this);
        setNode(this.wipeRect);
        // When exactly one size is -1, neither this branch nor the full-screen resize in
        // FullScreenWipeRect applies. The cast to int truncates fractional sizes.
        if (this.sketchWidth != -1.0f && this.sketchHeight != -1.0f) {
            this.wipeRect.setSize((int) this.sketchWidth, (int) this.sketchHeight);
        }
    }

    public static WipeWaterSprite applyAttributes(Map<String, String> map, WipeWaterSprite wipeWaterSprite) {
        // Base attributes are applied first. Integer.parseInt throws NumberFormatException on a
        // value that is not an integer.
        TextureWidget.applyAttributes(map, wipeWaterSprite);
        if (map.containsKey("interval")) {
            wipeWaterSprite.setInterval(Integer.parseInt(map.get("interval")));
        }
        if (map.containsKey("eachInterval")) {
            wipeWaterSprite.setEachInterval(Integer.parseInt(map.get("eachInterval")));
        }
        if (map.containsKey("paintWidth")) {
            wipeWaterSprite.setPaintWidth(Integer.parseInt(map.get("paintWidth")));
        }
        return wipeWaterSprite;
    }

    @Override
    public void onLoad() {
        if (this.wipeRect != null) {
            this.wipeRect.reset();
        }
    }

    public void setInterval(int i) {
        this.wipeRect.setIntervalSeconds(i);
    }

    @Override
    public void loadScript(String str) {
        super.loadScript(str);
        // The listener is created and registered only after the superclass has loaded the script,
        // and it starts with enabled set to false.
        TouchHandler wipeTouchListener = new WipeTouchListener(this);
        wipeTouchListener.enabled = false;
        this.context.getEventManager().register(wipeTouchListener);
    }

    public void setEachInterval(int i) {
        this.wipeRect.setEachSeconds(i);
    }

    public void setPaintWidth(int i) {
        this.wipeRect.setPaintWidth(i);
    }
}
