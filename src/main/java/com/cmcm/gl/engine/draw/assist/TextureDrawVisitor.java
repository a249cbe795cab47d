package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.engine.drawable.item.ColorItem;
import com.cmcm.gl.engine.drawable.visitor.Renderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.Sprite;

class TextureDrawVisitor implements Renderer {
	@Override
	public void draw(int pass, Renderable element) {
		ColorItem ni = (ColorItem) element;
		if(ni.region.getDisplayList() != null){
			ni.region.getDisplayList().drawSimple();
		}
	}

	@Override
	public void drawWithTransform(int pass, Renderable element,
			Sprite sprite) {
		ColorItem ni = (ColorItem) element;
		ni.region.draw(sprite);
	}
}
