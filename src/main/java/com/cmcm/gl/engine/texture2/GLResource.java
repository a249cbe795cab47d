/*
 * Wraps a render node as a texture resource. The constructor reads the size from the node's
 * staging list and, when both dimensions are non-zero, posts a TextureLoadTask to the frame clock.
 * Texture id, byte size and refresh go through the node's recorder until the resource is released.
 * dispose, also reached from finalize, enqueues this object as a Task. run then resets the node,
 * drops it and sets released, after which texture id and byte size report 0.
 */
package com.cmcm.gl.engine.texture2;

import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render.RenderFrame;
import com.cmcm.gl.engine.render2.DrawListener;
import com.cmcm.gl.engine.render2.RenderNode;
import com.cmcm.gl.engine.task.Task;
import com.cmcm.gl.engine.task.TaskQueue;

public class GLResource implements Task, EngineObject {
	RenderNode source;
	RenderFrame loader;
	boolean released = false;
	DrawListener listener;
	private int height;
	private int width;

	GLResource(RenderNode drawable) {
		this.source = drawable;
		width = source.getStagingList().getWidth();
		height = source.getStagingList().getHeight();
		// With a zero width or height, no load task is posted, so loader is never set by it.
		if (width == 0 || height == 0) {
			return;
		}
		TextureLoadTask task = new TextureLoadTask(this);
		GLEngine.getInstance().getC3dEngine();
		FrameClock.getInstance().post(task);
	}

	/** Creates a resource for the given render node; loading is posted to the frame clock. */
	public static GLResource create(RenderNode list) {
		return new GLResource(list);
	}

	@Override
	public void onAttach() {

	}

	@Override
	protected void finalize() throws Throwable {
		dispose();
	}

	public final void dispose() {
		// Calling dispose twice before run executes enqueues twice; run's own released check makes
		// the second run a no-op.
		if (!released)
			TaskQueue.enqueue(this);
	}

	@Override
	public void onEvent(Renderable renderable) {

	}

	public void setListener(DrawListener listener) {
		this.listener = listener;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void refresh() {
		// Only a resource whose recorder reports a non-zero byte size gets invalidated.
		if (!released && getByteSize() != 0)
			source.getRecorder().invalidate();
	}

	@Override
	public int getTextureId() {
		// After release source is null, so the flag must be checked before touching the recorder.
		return released ? 0 : source.getRecorder().getTextureId();
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public final void run() {
		// source is nulled only after reset, and released is set so later calls stop dereferencing
		// it.
		if (!released) {
			source.reset();
			source = null;
			released = true;
		}

	}

	@Override
	public void onDetach() {

	}

	@Override
	public int getByteSize() {
		return released? 0: source.getRecorder().getByteSize();
	}

}
