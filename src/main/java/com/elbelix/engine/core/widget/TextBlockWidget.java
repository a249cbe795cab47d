/*
 * Holds text in a widget whose full-width backdrop height grows with the text's line count.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;

public class TextBlockWidget extends Widget  {
    
    boolean dirty = false;
    String text;
    
    public TextBlockWidget(ThemeRenderer context, String text) {
        super(context);
        this.text = text;

        // For two lines, split gives 2, so (1 + 4) * 9 = 45 and the height is 180.
        int lines = (1 + text.split("\n").length * 2) * 9;
        int height = lines * 4;
        
        setNode(new BackdropLayer(this, 1080.0f, height, height));
    }

}
