/*
 * A model node with no extra state, built from the parser's current element under the given
 * parent.
 */
package theme_engine.model.theme3d;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;

public class LightTail extends ModelNode {
	public static ModelNode create(XmlPullParser parser, ModelNode parent) {
		return init(new LightTail(), parser, parent);
	}
}
