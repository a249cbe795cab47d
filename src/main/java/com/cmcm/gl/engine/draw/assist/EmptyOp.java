/*
 * Renderer whose three overridden callbacks are empty, so an op assigned to it is recorded on the
 * canvas and its draw calls do nothing.
 */
package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.engine.drawable.visitor.BasicRenderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.node.Sprite;

class EmptyOp extends BasicRenderer{
	@Override
	public void draw(int flags, Renderable renderable) {
		
	}
	@Override
	public void renderMesh(Sprite sprite) {
	}
	@Override
	public void drawWithTransform(int flags, Renderable data, com.cmcm.gl.engine.render2.Sprite transform) {
		
	}
}
