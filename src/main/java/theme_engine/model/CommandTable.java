/*
 * A static table maps script element names to the simple names of command classes. commandTags is
 * the map's key-set view, so it tracks every entry the static block adds.
 */
package theme_engine.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 脚本命令元素名 → theme_engine.script.CommandParser 中的类名 */
public abstract class CommandTable {

	protected static final Map<String, String> commandClassMap = new HashMap<String, String>();
	protected static final Set<String> commandTags = commandClassMap.keySet();

	static {
		commandClassMap.put("Command", "Assign");
		commandClassMap.put("ExperimentVar", "VarDecl");
		commandClassMap.put("ExperimentCallMethod", "CallMethod");
		commandClassMap.put("CallFunc", "CallFunc");
		// All four branch tags map to the one Branch class, and Branch.create tells them apart by
		// the element name.
		commandClassMap.put("IF", "Branch");
		commandClassMap.put("ELSEIF", "Branch");
		commandClassMap.put("ELSE", "Branch");
		commandClassMap.put("ENDIF", "Branch");
		commandClassMap.put("Return", "Return");
	}
}
