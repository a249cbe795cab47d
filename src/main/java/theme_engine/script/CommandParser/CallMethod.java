/*
 * A command that calls a method on a registry entry through CommandRegistry.call and stores the
 * result in target when one is given.
 */
package theme_engine.script.CommandParser;

import org.xmlpull.v1.XmlPullParser;

/** &lt;ExperimentCallMethod target model|modelRef method args&gt;: 调用注册对象的方法 */
public class CallMethod extends Command {

	private final String target, model, modelRef, method, args;

	CallMethod(int index, String target, String model, String modelRef, String method, String args) {
		super(index);
		this.target = target;
		this.model = model;
		this.modelRef = modelRef;
		this.method = method;
		this.args = args;
	}

	public static Command create(XmlPullParser parser, int index) {
		return new CallMethod(index, attr(parser, "target"), attr(parser, "model"), attr(parser, "modelRef"),
				attr(parser, "method"), attr(parser, "args"));
	}

	@Override
	protected int execute(CommandExec exec) {
		// When modelRef is present, it is evaluated at run time and its string value names the
		// entry; otherwise the fixed model attribute names it.
		String entry = modelRef == null ? model : exec.eval(modelRef).mSValue;
		// With no args attribute, null is passed instead of the empty array that exec.args returns
		// for blank text.
		ParameterObject result = exec.getRegistry().call(entry, method, args == null ? null : exec.args(args));
		if (target != null && !target.isEmpty())
			exec.assign(target, result);
		return index + 1;
	}
}
