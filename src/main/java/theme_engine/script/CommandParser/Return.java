/*
 * A command that stores the evaluated target as the call result, or null when target is empty, and
 * returns -1 to stop the run loop.
 */
package theme_engine.script.CommandParser;

import org.xmlpull.v1.XmlPullParser;

/** &lt;Return target&gt;: 结束函数并返回 target 的值 */
public class Return extends Command {

	private final String target;

	Return(int index, String target) {
		super(index);
		this.target = target;
	}

	public static Command create(XmlPullParser parser, int index) {
		return new Return(index, attr(parser, "target"));
	}

	@Override
	protected int execute(CommandExec exec) {
		exec.result = target == null || target.isEmpty() ? null : exec.eval(target);
		return -1;
	}
}
