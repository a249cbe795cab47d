/*
 * Creates new SortEntry instances for the pool when createItem is called.
 */
package com.cmcm.gl.engine.render2;

import com.cmcm.gl.engine.util.ObjectPool;

class NodeFactory extends ObjectPool {
	public SortEntry createNode() {
		return new SortEntry();
	}
	@Override
	public Object createItem() {
		return createNode();
	}
}
