/*
 * A command that passes its evaluated args to the listener's onCallfun with a null prefix. When
 * target is non-empty, it stores the returned value.
 */
package theme_engine.script.CommandParser;

import org.xmlpull.v1.XmlPullParser;

/** &lt;CallFunc target method args&gt;: 调用脚本函数 */
public class CallFunc extends Command {

	private final String target, method, args;

	CallFunc(int index, String target, String method, String args) {
		super(index);
		this.target = target;
		this.method = method;
		this.args = args;
	}

	public static Command create(XmlPullParser parser, int index) {
		return new CallFunc(index, attr(parser, "target"), attr(parser, "method"), attr(parser, "args"));
	}

	@Override
	protected int execute(CommandExec exec) {
		ParameterObject result = exec.getListener().onCallfun(null, method, exec.args(args));
		// A missing or empty target discards the result.
		if (target != null && !target.isEmpty())
			exec.assign(target, result);
		return index + 1;
	}
}
