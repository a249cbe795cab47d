/*
 * A command that declares a local through exec.set, so it never writes into globals the way assign
 * can.
 */
package theme_engine.script.CommandParser;

import org.xmlpull.v1.XmlPullParser;

/** &lt;ExperimentVar name type value&gt;: 声明局部变量 */
public class VarDecl extends Command {

	private final String name, type, value;

	VarDecl(int index, String name, String type, String value) {
		super(index);
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public static Command create(XmlPullParser parser, int index) {
		return new VarDecl(index, attr(parser, "name"), attr(parser, "type"), attr(parser, "value"));
	}

	@Override
	protected int execute(CommandExec exec) {
		// A missing or non-empty type, or an empty value, stores the raw text with that type; only
		// an empty type with a value is evaluated. Example: type float with value 3 is stored as
		// given.
		boolean literal = !"".equals(type) || value == null || value.isEmpty();
		exec.set(name, literal ? new ParameterObject(type, value) : exec.eval(value));
		return index + 1;
	}
}
