package com.cmcm.gl.engine.c3dengine.text;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.texture2.BitmapTexture;
import com.cmcm.gl.engine.texture2.TextureUtils;

/**
 * A line of text on a sprite: the text is drawn into the sprite's texture, and the sprite takes the size of the
 * text, placed by the horizontal alignment (0 left, 1 centre, 2 right of its position). A change is drawn at the
 * next frame.
 */
public class TextObject extends TexturedSprite {
    final TextBitmapBuilder builder = new TextBitmapBuilder();
    private final BitmapTexture bitmapTexture = new BitmapTexture(new TextSource(this));
    private String text = "";
    private int horizonAlign = 1;
    private boolean changed = true;

    public TextObject() {
        super(1, 1);
        texture(bitmapTexture);
    }

    public void setText(String text) {
        if (!this.text.equals(text)) {
            this.text = text;
            changed();
        }
    }

    public String getText() {
        return text;
    }

    public void setSize(float size) {
        builder.setTextSize(size);
        changed();
    }

    public void setColor(int color) {
        builder.paint.setColor(color);
        changed();
    }

    public void setBold(boolean bold) {
        builder.paint.setFakeBoldText(bold);
        changed();
    }

    public void setHorizonAlign(int align) {
        horizonAlign = align;
        changed();
    }

    public void setTypeface(Typeface typeface) {
        builder.paint.setTypeface(typeface);
        changed();
    }

    private void changed() {
        changed = true;
        invalidate();
    }

    /** Draws the text into the texture when it changed, and sizes the sprite to it. */
    @Override
    public void draw() {
        if (changed) {
            changed = false;
            Bitmap bitmap = bitmapTexture.getBitmap();
            width(bitmap.getWidth());
            height(bitmap.getHeight());
            moveAllPoints((1 - horizonAlign) * bitmap.getWidth() / 2f, 0, 0);
            TextureUtils.loadBitmapInto(bitmapTexture.getTexture(), bitmap, true);
        }
        super.draw();
    }
}
