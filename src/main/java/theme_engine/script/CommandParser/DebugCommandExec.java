/*
 * Same interpreter, but it logs the function name, command index and class name at debug level
 * before it runs each command.
 */
package theme_engine.script.CommandParser;

import android.util.Log;

import theme_engine.script.CommandRegistry;

/** 与 CommandExec 相同，另外逐条记录执行的命令 */
public class DebugCommandExec extends CommandExec {

	private static final String TAG = "DebugCommandExec";

	public DebugCommandExec(CommandRegistry registry, CallFunListener listener) {
		super(registry, listener);
	}

	@Override
	protected int run(Command command) {
		// Example entry: "scene.init #3 Assign".
		Log.d(TAG, getFunctionName() + " #" + command.index + " " + command.getClass().getSimpleName());
		return super.run(command);
	}
}
