/*
 * Keeps static books on every GL framebuffer this engine creates: a running byte total against a
 * memory budget, a cache of CachedFrameBuffer entries, and a stack of bound targets.
 * obtainFrameBuffer reuses a cached buffer of the exact size that was not used in the current
 * frame, or else creates and counts a new one. pushFrameBuffer and popFrameBuffer must be called
 * in pairs, and init must run first because every list starts as null. trimCache releases idle
 * buffers once the budget is reached, and trimExpired releases buffers idle for a long time.
 */
package com.cmcm.gl.engine.framebuffer;

import android.opengl.GLES20;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.shader.util.ShaderUtils;
import com.cmcm.gl.engine.util.MemoryUtils;

import java.util.ArrayList;
import java.util.Collections;

public class FrameBufferManager {
	private static RenderBufferPool renderBufferPool;
	private static int totalMemory;
	/**
	 * Default budget is 16*1024*1024/2 = 8,388,608 bytes, until setMaxMemory replaces it.
	 */
	private static int maxMemory=16*1024*1024/2;
	private static ArrayList<FrameBufferElement> framebuffers;
	private static ArrayList<CachedFrameBuffer> buffers;
	private static ArrayList<CachedFrameBuffer> expiredBuffers;
	private static ArrayList<BoundFrameBuffer> boundStack;
	private static ArrayList<BoundFrameBuffer> freeRecords;
	public static IdleFrameComparator idleComparator=new IdleFrameComparator();
	
	/**
	 * Frame index of the last trim that passed the budget check, so sorting and releasing happen
	 * at most once per frame.
	 */
	private static int lastFrame;
	
	public static float bytesToMb(int bytes) {
		return MemoryUtils.toMegabytes(bytes);
	}
	
	public static void init() {
		renderBufferPool=new RenderBufferPool();
		buffers=new ArrayList<CachedFrameBuffer>();
		framebuffers=new ArrayList<FrameBufferElement>();
		expiredBuffers=new ArrayList<CachedFrameBuffer>();
		boundStack=new ArrayList<BoundFrameBuffer>();
		freeRecords=new ArrayList<BoundFrameBuffer>();
	}
	
	/**
	 * Example: 1080x1920 gives 1080*1920*4*2 = 16,588,800 bytes.
	 */
	public static void setMaxMemory(int width, int height) {
		// room for two RGBA framebuffers of the given size
		maxMemory=width*height*4*2;
	}
	
	/**
	 * Subtracts the same getByteSize that createFrameBuffer added, which keeps totalMemory in step
	 * with the framebuffers list.
	 */
	public static void removeFrameBuffer(FrameBufferElement frameBuffer) {
		framebuffers.remove(frameBuffer);
		frameBuffer.destroy();
		totalMemory-=frameBuffer.getByteSize();
	}
	
	/**
	 * A record is pushed only after the completeness check and the clear, so a failed push throws
	 * before boundStack changes, but the framebuffer stays bound in GL.
	 */
	public static void pushFrameBufferWithClear(FrameBufferElement frameBuffer, int mask) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFramebufferId());
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
        	String msg="FrameBuffer create faild :"+status+"  width:"+frameBuffer.getWidth()+"  height:"+frameBuffer.getHeight()+" id:"+frameBuffer.getFramebufferId()+" texture:"+frameBuffer.getTextureId()+"\n";
        	msg+="bufferCacheDetail:"+frameBuffer.describeCache()+"\n";
        	msg+="frameBufferDetail:"+FrameBufferManager.dumpState()+"\n";
        	ShaderUtils.checkGlError(msg);
        	throw new RuntimeException(msg);
		}
		GLES20.glClear(mask);
		boundStack.add(acquireRecord(frameBuffer));
	}
	
	/**
	 * Released records go back to freeRecords, so later pushes reuse them instead of allocating
	 * one per push.
	 */
	private static void recycleRecord(BoundFrameBuffer record) {
		record.release();
		freeRecords.add(record);
	}
	
	public static void unregisterCached(CachedFrameBuffer buffer) {
		buffers.remove(buffer);
	}

	public static RenderBufferPool getRenderBufferPool() {
		return renderBufferPool;
	}

	public static void pushFrameBuffer(FrameBufferElement frameBuffer) {
		pushFrameBufferWithClear(frameBuffer, GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Skipping buffers whose lastUsedFrame equals the current frame keeps a buffer already drawn
	 * this frame from being handed out twice. A miss falls through to createFrameBuffer, which
	 * grows totalMemory.
	 */
	public static FrameBufferElement obtainFrameBuffer(int requestedWidth, int requestedHeight) {
		int count=buffers.size();
		for(int i=0;i<count;i++) {
			CachedFrameBuffer t=buffers.get(i);
			if(t.lastUsedFrame!=FrameClock.getFrameIndex() && t.getWidth()==requestedWidth && t.getHeight()==requestedHeight) {
				return t.detachFrameBuffer();
			}
		}
		return createFrameBuffer(requestedWidth, requestedHeight);
	}

	public static void registerCached(CachedFrameBuffer buffer) {
		buffers.add(buffer);
	}

	public static void trimCache() {
		int curFrame=FrameClock.getFrameIndex();
		
		// At exactly maxMemory this check passes, but the loop below returns on its first test,
		// since it stops at totalMemory <= maxMemory.
		if(totalMemory<maxMemory || lastFrame==curFrame) {
			return;
		}
		Collections.sort(buffers, idleComparator);
		
		// Set only here, so a frame that returned early while under budget can still trim later in
		// that same frame.
		lastFrame=curFrame;
		// releasing a buffer removes it from the list, so the size is read each pass
		for(int i=0;i<buffers.size();i++) {
			if(totalMemory<=maxMemory) {
				return;
			}
			CachedFrameBuffer buf=buffers.get(i);
			// Buffers used in the current frame are never released, so the list can run out while
			// still over budget.
			if(buf.lastUsedFrame!=curFrame) {
				buf.release();
			}
		}
	}

	/**
	 * Each element is added to framebuffers, which invalidateAll walks, and its size is counted in
	 * totalMemory.
	 */
	public static FrameBufferElement createFrameBuffer(int width, int height) {
		FrameBufferElement element = new FrameBufferElement(width, height);
		framebuffers.add(element);
		totalMemory+=element.getByteSize();
		return element;
	}

	public static String dumpState() {
		String rs="\n--framebuffer--"+" \n";
		rs+="  memory:"+bytesToMb(totalMemory)+"   maximum:"+bytesToMb(maxMemory)+"  fbt:"+buffers.size()+"  fbe:"+framebuffers.size()+"  rfbe:"+FrameBufferElement.getLiveCount()+" \n";
		int count=buffers.size();
		for(int i=0;i<count;i++) {
			CachedFrameBuffer fbt = buffers.get(i);
			// idleFrame is the number of frames since last use, and idleTime is the milliseconds
			// since last use divided by 1000.
			rs+="     buffer width:"+fbt.getWidth()+"  height:"+fbt.getHeight()+"  id:"+fbt.getFrameBuffer().getFramebufferId()+"  idleFrame:"+(FrameClock.getFrameIndex()-fbt.lastUsedFrame)+"  idleTime:"+(FrameClock.getTimeMillis()-fbt.lastUsedTime)/1000+" \n";
		}
		rs+=renderBufferPool.describe();
		return rs;
	}

	public static void bindFrameBuffer(FrameBufferElement frameBuffer) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFramebufferId());
	}

	/**
	 * Binds 0 first, so after popping the last record, rendering targets the default framebuffer.
	 * Calling this with an empty stack makes remove(-1) throw.
	 */
	public static void popFrameBuffer() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		recycleRecord(boundStack.remove(boundStack.size()-1));
		if(boundStack.size()>0) {
			bindFrameBuffer(boundStack.get(boundStack.size()-1).frameBuffer);
		}
	}
	
	/**
	 * Takes the first free record and overwrites its frameBuffer, so a record never points at two
	 * framebuffers at once.
	 */
	private static BoundFrameBuffer acquireRecord(FrameBufferElement frameBuffer) {
		BoundFrameBuffer record;
		if(freeRecords.isEmpty()) {
			record = new BoundFrameBuffer(frameBuffer);
		} else {
			record = freeRecords.remove(0);
			record.frameBuffer = frameBuffer;
		}
		return record;
	}

	public static void invalidateAll() {
		renderBufferPool.invalidateAll();
		int count=framebuffers.size();
		for(int i=0;i<count;i++) {
			framebuffers.get(i).invalidate();
		}
	}

	public static void trimExpired() {
		int count=buffers.size();
		int currentFrame=FrameClock.getFrameIndex();

		// buffers idle for more than 15 seconds and more than one frame
		for(int i=0;i<count;i++) {
			CachedFrameBuffer fbt = buffers.get(i);
			// Example: a buffer last used 20,000 ms and 5 frames ago is expired, while one last
			// used 20,000 ms but 1 frame ago is kept.
			if(FrameClock.getTimeMillis()-fbt.lastUsedTime>15000 && Math.abs(currentFrame-fbt.lastUsedFrame)>1) {
				expiredBuffers.add(fbt);
			}
		}
		
		// Releasing happens in a second pass because release removes entries from buffers, which
		// would disturb the fixed-count loop above.
		count=expiredBuffers.size();
		for(int i=0;i<count;i++) {
			CachedFrameBuffer buff=expiredBuffers.get(i);
			buff.release();
		}
		expiredBuffers.clear();
	}

}
