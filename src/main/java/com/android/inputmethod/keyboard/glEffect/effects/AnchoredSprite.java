/*
 * A layer effect that draws a textured sprite pinned to an edge, corner or centre of the item
 * being rendered. The constructor builds an AnchoredSpriteShape using config.speed as the width
 * and config.fadeTime as the height. It then offsets the shape's points by half its size. On each
 * render, prepareRender can stretch the sprite to the item and places it from the gravity bits in
 * config.layerIndex plus config.position.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import android.view.Gravity;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;

public class AnchoredSprite extends LayerEffect {



	public AnchoredSprite(LayerGroup grp, LayerConfig config) {
		super(grp, config);
		TexturedSprite s = createShape(config.speed, config.fadeTime, config.frameCount, config.layerFlags);
		// Shifting every point right by half the width and down (negative y) by half the height
		// matches the position formulas below, which measure x rightward from 0 and y downward
		// from 0.
		s.moveAllPoints(config.speed/2, 0, 0);
		s.moveAllPoints(0, -config.fadeTime/2, 0);
        setRenderable(s);
	}

	private void setWidth(float newwidth)
	{
		TexturedSprite s = (TexturedSprite) getRenderable();
		// The size check keeps per-frame calls from re-applying the half-width shift when nothing
		// changed.
		if(s.width() != newwidth)
		{
			s.width(newwidth);
			s.moveAllPoints(newwidth/2, 0, 0);
		}
	}

	private void setHeight(float newheight)
	{
		TexturedSprite s = (TexturedSprite) getRenderable();
		if(s.height() != newheight)
		{
			s.height(newheight);
			s.moveAllPoints(0, -newheight/2, 0);
		}
	}

    public TexturedSprite createShape(float width, float height, int fcount, int fps) {
    	return new AnchoredSpriteShape(this, width, height, fcount, fps);
    }

	@Override
	public void prepareRender(BaseDrawable d, PooledRenderItem item) {
		super.prepareRender(d, item);
		TexturedSprite s = (TexturedSprite) getRenderable();
		// a size of -1 means "fill the drawing area"
		if(getConfig().speed == -1)
		{
			setWidth(item.width);
			s.position().x = 0;
		}
		if(getConfig().fadeTime == -1)
		{
			setHeight(item.height);
			s.position().y = 0;
		}

		// Android Gravity packs horizontal anchors in the low three bits and vertical ones in
		// 0x70. A value matching no case leaves that coordinate as it was.
		int anchorhoriz = getConfig().layerIndex & 0x07;
		int anchorvert = getConfig().layerIndex & 0x70;

		// For example, RIGHT with item.width 100, speed 20 and position.x 5 gives 100 - 20 + 5 =
		// 85.
		switch(anchorhoriz)
		{
			case Gravity.LEFT:
				s.position().x = 0 + getConfig().position.x;
				break;
			case Gravity.RIGHT:
				s.position().x = item.width -getConfig().speed + getConfig().position.x;
				break;
			case Gravity.CENTER_HORIZONTAL:
				s.position().x = item.width/2 - getConfig().speed/2 + getConfig().position.x;
				break;
		}
		// Y grows upward, so the bottom edge is -item.height. For example, BOTTOM with item.height
		// 50, fadeTime 10 and position.y 0 gives -40.
		switch(anchorvert)
		{
			case Gravity.TOP:
				s.position().y = 0 + getConfig().position.y;
				break;
			case Gravity.BOTTOM:
				s.position().y = -item.height + getConfig().fadeTime + getConfig().position.y;
				break;
			case Gravity.CENTER_VERTICAL:
				s.position().y = -item.height/2 + getConfig().fadeTime/2 + getConfig().position.y;
				break;
		}

	}


}
