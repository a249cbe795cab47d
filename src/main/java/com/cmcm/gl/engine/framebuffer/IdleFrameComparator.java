/*
 * Orders cached frame buffers by their last used frame index in ascending order, so the least
 * recently used comes first; a null entry counts as frame zero.
 */
package com.cmcm.gl.engine.framebuffer;

import java.util.Comparator;

class IdleFrameComparator implements Comparator{
	@Override
    public int compare(Object o1, Object o2) {
		return compareIdleFrames((CachedFrameBuffer) o1, (CachedFrameBuffer) o2);
	}
	
	public int compareIdleFrames(CachedFrameBuffer t1, CachedFrameBuffer t2) {
		int ff2 = t2==null?0:t2.lastUsedFrame;
		int ff1 = t1==null?0:t1.lastUsedFrame;
		return ff1-ff2;
	}

}
