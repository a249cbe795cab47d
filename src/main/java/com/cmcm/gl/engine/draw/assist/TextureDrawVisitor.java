/*
 * Renderer that draws a ColorItem through its node: draw replays the node's display list when
 * there is one, and drawWithTransform passes the sprite to node.draw.
 */
package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.engine.drawable.item.ColorItem;
import com.cmcm.gl.engine.drawable.visitor.Renderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.Sprite;

class TextureDrawVisitor implements Renderer {
	@Override
	public void draw(int pass, Renderable element) {
		ColorItem ni = (ColorItem) element;
		if(ni.node.getDisplayList() != null){
			ni.node.getDisplayList().drawSimple();
		}
	}

	@Override
	public void drawWithTransform(int pass, Renderable element,
			Sprite sprite) {
		ColorItem ni = (ColorItem) element;
		ni.node.draw(sprite);
	}
}
