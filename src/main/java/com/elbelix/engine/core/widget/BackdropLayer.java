/*
 * On its first draw this sprite adds a child sprite textured from BackdropBitmapSource. It then
 * resizes itself to the current screen size.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.texture2.BitmapTexture;

class BackdropLayer extends TexturedSprite {
    final TextBlockWidget owner;
    final int             height;

    BackdropLayer(TextBlockWidget textBlockWidget, float f, float f2, int i) {
        super(f, f2);
        this.owner = textBlockWidget;
        this.height = i;
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        // The owner's dirty flag is set before the child is built, so later draws skip this block
        // and the child is added only once while the flag stays true.
        if (!this.owner.dirty) {
            this.owner.dirty = true;
            // The child's width of 1080 matches the width BackdropBitmapSource renders at.
            TexturedSprite texturedSprite = new TexturedSprite(1080.0f, this.height);
            texturedSprite.texture(new BitmapTexture(new BackdropBitmapSource(this)));
            addChild(texturedSprite);
            resize(ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        }
    }
}
