/*
 * Wraps an AnimatedDrawable in a Widget and builds its Frame list from theme attributes. On every
 * prepare the drawable reads frames, currentIndex and needsInit directly from this object, so
 * these package-visible fields are state shared by the two classes.
 */
package com.seltavio;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.theme.build.ThemeRenderer;
import com.elbelix.engine.core.widget.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is a proxy sprite that will render the animated thing on demand.
 * It intercepts the "prepare" call to render the correct frame, getting
 * it from the animation source.
 */
public class AnimatedSprite extends Widget {
    TexturedSprite drawable;

    List<Frame> frames;
    int currentIndex;

    boolean needsInit = true;

    public AnimatedSprite(ThemeRenderer context, float width, float height) {
        super(context, null);
        createDrawable(width, height);
    }

    /**
     * Returns o unchanged when o or attributes is null; otherwise frames are parsed before the
     * generic Widget attributes are applied.
     */
    public static AnimatedSprite applyAttributes(ThemeRenderer context, Map<String, String> attributes, AnimatedSprite o) {
        if (o == null || attributes == null) {
            return o;
        }

        parseFrames(context, attributes, o);
        Widget.applyAttributes(attributes, o);
        return o;
    }

    private void createDrawable(float width, float height) {
        drawable = new AnimatedDrawable(this, width, height);
        setNode(drawable);
    }

    /**
     * Pairs the comma-separated "src" and "frame" lists by position, e.g. src="a, b" with
     * frame="3,5" gives frame a with count 3 and frame b with count 5. Extra entries on the longer
     * list are dropped, a missing key leaves the list empty, and a non-numeric count throws
     * NumberFormatException.
     */
    private static void parseFrames(ThemeRenderer context, Map<String, String> attributes, AnimatedSprite o) {
        List<Frame> frameList = null;
        String[] sources = null, frames = null;
        int i;

        frameList = new ArrayList<Frame>();
        if (attributes.containsKey("src")) {
            sources = attributes.get("src").split(",");
        }
        if (attributes.containsKey("frame")) {
            frames = attributes.get("frame").split(",");
            for(i=0;i<frames.length;i++){
                frames[i] = frames[i].trim();
            }
        }

        for (i = 0; sources != null && frames != null && i < sources.length && i < frames.length; i++) {
            Frame current = new Frame();
            current.setSourceName(sources[i].trim());
            current.setFrameCount(Integer.parseInt(frames[i]));
            frameList.add(current);
        }

        o.setFrames(frameList);
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }
}
