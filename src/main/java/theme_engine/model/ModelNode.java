/*
 * A tree node that stores every attribute of one XML element, a parent link and a child list. init
 * fills a new node from the parser's current element and links it into the tree in both
 * directions.
 */
package theme_engine.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** 主题模型树的节点：元素的属性、名字（属性 name）与子节点 */
public class ModelNode {

	private final Map<String, String> attrs = new HashMap<String, String>();
	private final List<ModelNode> children = new ArrayList<ModelNode>();
	private ModelNode parent;

	/** 读取元素的全部属性，并挂到 parent 下 */
	protected static ModelNode init(ModelNode node, XmlPullParser parser, ModelNode parent) {
		for (int i = 0; i < parser.getAttributeCount(); i++)
			node.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		node.setParent(parent);
		// A null parent makes the node a root; otherwise the node is appended, so children stay in
		// the order they were created.
		if (parent != null)
			parent.children.add(node);
		return node;
	}

	/**
	 * Returns null when the element had no name attribute.
	 */
	public String getName() {
		return attrs.get("name");
	}

	/**
	 * Returns the node's own map and list, so edits made by callers change the node itself.
	 */
	public Map<String, String> getAttrs() {
		return attrs;
	}

	public List<ModelNode> getChildren() {
		return children;
	}

	public ModelNode getParent() {
		return parent;
	}

	public void setParent(ModelNode parent) {
		this.parent = parent;
	}
}
