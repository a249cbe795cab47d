/*
 * Assigns sprites' clip rectangles to stencil layers and draws them into the stencil buffer with
 * OpenGL ES 2.0, so that later draws can be limited to those regions. Layers are RectRegionTracker
 * objects taken from a shared pool. pushClipRegion or drawClipMask puts a rectangle in an existing
 * layer that accepts it, or pushes a new layer, and stores that layer's stencil value in the
 * sprite's layer field. drawLayerMasks writes every layer into the stencil, and clipTo then sets
 * the stencil test to match the sprite's value.
 */
package com.cmcm.gl.engine.render;

import static android.opengl.GLES20.*;
import static com.cmcm.gl.engine.shader.util.ShaderUtils.*;

import android.graphics.RectF;

import com.cmcm.gl.engine.framebuffer.buffer.RectVertexBuffer;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.mesh.GridMesh;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.node.Sprite;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.region.RectRegionTracker;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.shader.ShaderPrograms;
import com.cmcm.gl.engine.util.MatrixHelper;

import java.util.ArrayList;

public class StencilClipManager {

    /**
     * The pool and the vertex scratch buffer are static, so every manager instance shares them.
     */
    private static ClipLayerPool itemPool = new ClipLayerPool();
	private static RectVertexBuffer vertexCache = new RectVertexBuffer(50);

	public static int[] palette = {
			1157575526, 1157588531,
			1156954112, 1154285363,
			1147600691, 1144258508,
			1144245503, 1144219391,
			1140862648, 1154233343};

	/**
	 * Wraps the index around the palette; for example, index 12 with ten entries picks entry 2.
	 */
	public static int colorAt(int index)
	{
		return palette[index % palette.length];
	}
	
	/**
	 * Shared scratch objects: the color sent to the shader and the matrix that drawClipMask builds
	 * for each sprite.
	 */
	private static RgbaColor colorState = new RgbaColor();
	private static float[] clipMatrix = new float[16];
	
	/**
	 * Layers in creation order, with the root at index 0; currentLayer is the one added last.
	 */
	private ArrayList<RectRegionTracker> layers = new ArrayList<RectRegionTracker>();
	private RectRegionTracker currentLayer;
	/**
	 * Mask that covers every layer's bit: 1 for the root alone, and 2^n-1 once there are n layers.
	 */
	private int currentRef = 1;
	private boolean enabled = true;
	
	public StencilClipManager()
	{
		initRoot();
	}

	private void initRoot() {
		currentLayer = itemPool.acquire();
		layers.add(currentLayer);
		currentRef = 1;
		currentLayer.setState(currentRef );
		enabled = true;
	}

	private void pushLayer() {
		currentLayer = itemPool.acquire();
		layers.add(currentLayer);
		// the reference mask covers one stencil bit per layer
		currentRef = (int)Math.pow(2, layers.size()) - 1;
		currentLayer.setState(currentRef);
	}
	/**
	 * Each tracker is cleared before it goes back to the pool, so a later acquire gets no stale
	 * rectangles. The root is released as well, and initRoot acquires a fresh one and sets enabled
	 * back to true.
	 */
	public void reset() {
		for(int i=0;i<layers.size();i++)
		{
			RectRegionTracker item = layers.get(i);
			item.clear();
			itemPool.release(item);
		}
		layers.clear();
		initRoot();
	}
	/**
	 * When enabled, only the stencil test is set: a pixel passes where its stored value, masked by
	 * currentRef, equals the sprite's layer, and the stencil is kept unchanged. When disabled, the
	 * sprite's mask is drawn now instead.
	 */
	public void clipTo(Sprite target)
	{
		if(isEnabled())
		{
			checkGlErrorSimple("clipMap");
			glEnable(GL_STENCIL_TEST);			
			glStencilFunc(GL_EQUAL, target.layer, currentRef);
			glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
			GLDebug.countClip();
			checkGlErrorSimple("clipMap");
		}
		else
		{
			drawClipMask(target);
		}
	}
	public void disableStencil()
	{
		glDisable(GL_STENCIL_TEST);	
	}
	/**
	 * Puts the sprite in the first layer whose rectangles don't intersect its screenBounds, or
	 * pushes a new layer when every layer overlaps it. The overlap test uses screenBounds, while
	 * the stored rectangle is bounds.
	 */
	public void drawClipMask(Sprite target) {
		RectRegionTracker clipRect = null;
		boolean createdNew = true;
		for(int i=0;i<layers.size();i++)
		{
			clipRect = layers.get(i);
			if(!clipRect.intersectsAny(target.screenBounds))
			{
				createdNew = false;
				break;
			}
		}
		if(createdNew)
		{
			pushLayer();
			currentLayer.addRect(target.bounds);
			target.layer = currentLayer.getState();
		}
		else
		{
			clipRect.addRect(target.bounds);
			target.layer = clipRect.getState();
		}
		
		checkGlErrorSimple("clipMap");
		glEnable(GL_STENCIL_TEST);
	
		ShaderProgram pr = ShaderPrograms.solidColorProgram;
		GridMesh clipRegion = Meshes.quad;
		
		// GL_NEVER fails every fragment, so nothing reaches the color buffer, and GL_REPLACE
		// writes target.layer into the stencil wherever the quad covers.
		glStencilFunc(GL_NEVER, target.layer, target.layer);
		glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
		pr.bind();
		clipRegion.ensureBuffers();
		
		checkGlErrorSimple("clipMap");

		glEnable(GL_CULL_FACE);
		
		// Stretches the unit quad to the sprite's bounds.
		MatrixHelper.setRectMatrix(clipMatrix, 
        		target.bounds.left, target.bounds.top, target.bounds.right, target.bounds.bottom);        
        MatrixHelper.uploadMvpMatrix(clipMatrix, pr);

		glBindBuffer(GL_ARRAY_BUFFER, clipRegion.getVertexBufferId());
		glEnableVertexAttribArray(pr.maPositionHandle);
		glVertexAttribPointer(pr.maPositionHandle, 3, GL_FLOAT,
				false, 0, 0);

		// The attribute pointer keeps the buffer that was bound when it was set, so unbinding here
		// does not affect the draw.
		glBindBuffer(GL_ARRAY_BUFFER, 0);

		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, clipRegion.getIndexBufferId());
		glDrawElements(GL_TRIANGLES, clipRegion.getIndexCount(),
				GL_UNSIGNED_SHORT, 0);
		
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
		checkGlErrorSimple("clipMap");
		
		glDisableVertexAttribArray(pr.maPositionHandle);
		// Switches back to the matching test that clipTo uses, so the draws that follow pass only
		// inside this sprite's layer.
		glStencilFunc(GL_EQUAL, target.layer, currentRef);
		glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
		
		GLDebug.countClip();
		checkGlErrorSimple("clipMap");
	}

	/**
	 * Clears the stencil to 0 on every call; when disabled, that clear is all it does.
	 */
	public void drawLayerMasks()
	{
		checkGlErrorSimple("clipMap");
		glClearStencil(0);
		glClear(GL_STENCIL_BUFFER_BIT);
		
		if(enabled)
		{
			glEnable(GL_STENCIL_TEST);

			for(int i=0;i<layers.size();i++)
			{
				RectRegionTracker layer = layers.get(i);
				ArrayList<RectF> rects = layer.getRects();
				if(rects.size() != 0)
				{
				
					// Puts all of a layer's rectangles into one batch of six vertices per
					// rectangle; for example, 3 rectangles draw 18 vertices in one call.
					for(int r=0;r<rects.size();r++)
					{
						RectF rect = rects.get(r);
						vertexCache.setRect(r, rect);
					}
					vertexCache.upload();
					ShaderProgram pr = ShaderPrograms.solidColorProgram;
					
					glStencilFunc(GL_NEVER, layer.getState(), layer.getState());
					glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
					pr.bind();
					
					checkGlErrorSimple("clipMap");
			
					glEnable(GL_CULL_FACE);
					
					// All rectangles use the GlMatrixState.modelScratch matrix rather than a
					// per-rectangle matrix.
					glUniformMatrix4fv(pr.muMVPMatrixHandle,1, false, GlMatrixState.modelScratch,0);
					
					glEnableVertexAttribArray(pr.maPositionHandle);
					glVertexAttribPointer(pr.maPositionHandle, 3, GL_FLOAT,
										  false, 0, vertexCache.getVertices());
					glDrawArrays(GL_TRIANGLES, 0, rects.size() * 6);		
					
					
					glDisableVertexAttribArray(pr.maPositionHandle);
					
					checkGlErrorSimpleWithParams("clipMap",rects.size(), 0);
				}
			}
					
			glDisable(GL_STENCIL_TEST);
		}
	}
	/**
	 * Tries layers from the root upward. A hitTest result of 0 adds the rectangle pair to that
	 * layer, 2 turns clipping off, and any other result moves on to the next layer. If no layer
	 * accepts the pair, a new layer is pushed. While disabled it does nothing, and target.layer
	 * stays unchanged.
	 */
	public void pushClipRegion(Sprite target) {
		if(enabled)
		{
			RectRegionTracker clipRect;
			for(int i=0;i<layers.size();i++)
			{
				clipRect = layers.get(i);
				int result = clipRect.hitTest(target.screenBounds, target.bounds);
				if(result == 0)
				{
					clipRect.addRectPair(target.screenBounds, target.bounds);
					target.layer = clipRect.getState();
					return;
				}
				
				//Disable the clipping subsystem.
				if(result == 2)
				{
					disableClipping();
					return;
				}

			}
			
			pushLayer();
			currentLayer.addRectPair(target.screenBounds, target.bounds);
			target.layer = currentLayer.getState();
		}
	}
	/**
	 * reset sets enabled back to true, so enabled has to be cleared after it; from then on clipTo
	 * draws each mask on demand.
	 */
	public void disableClipping() {
		reset();
		enabled = false;
	}
	/**
	 * Paints each layer's rectangles in the palette color chosen by its stencil value, with no
	 * stencil writes. An empty layer still binds the program but draws zero vertices.
	 */
	public void drawLayerColors()
	{
		if(enabled)
		{
			for(int i=0;i<layers.size();i++)
			{
				RectRegionTracker layer = layers.get(i);
				ArrayList<RectF> rects = layer.getRects();
				for(int r=0;r<rects.size();r++)
				{
					RectF rect = rects.get(r);
					vertexCache.setRect(r, rect);
				}
				vertexCache.upload();

				
				ShaderProgram pr = ShaderPrograms.solidColorProgram;
				pr.bind();
				colorState.setColor(colorAt(layer.getState()));
				pr.uniformColor(colorState.rgbaFloats);
				
				glEnable(GL_CULL_FACE);
				
				glUniformMatrix4fv(pr.muMVPMatrixHandle,1, false, GlMatrixState.modelScratch,0);
				
				glEnableVertexAttribArray(pr.maPositionHandle);
				glVertexAttribPointer(pr.maPositionHandle, 3, GL_FLOAT,
							  false, 0, vertexCache.getVertices());
				glDrawArrays(GL_TRIANGLES, 0, rects.size() * 6);

				glDisableVertexAttribArray(pr.maPositionHandle);
			}
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}

}
