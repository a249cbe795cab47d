/*
 * A command that evaluates its value expression, stores the result under target and then continues
 * at the next command.
 */
package theme_engine.script.CommandParser;

import org.xmlpull.v1.XmlPullParser;

/** &lt;Command target value&gt;: target = value（字面量、变量或四则运算） */
public class Assign extends Command {

	private final String target, value;

	Assign(int index, String target, String value) {
		super(index);
		this.target = target;
		this.value = value;
	}

	public static Command create(XmlPullParser parser, int index) {
		return new Assign(index, attr(parser, "target"), attr(parser, "value"));
	}

	@Override
	protected int execute(CommandExec exec) {
		// assign turns a null result into an empty value, and it writes to an existing local
		// before it writes to a global.
		exec.assign(target, exec.eval(value));
		return index + 1;
	}
}
