/*
 * Keeps compiled command lists grouped by prefix and then by function name, and runs them through
 * CommandExec objects built on the shared CommandRegistry. Calls made from a script arrive through
 * onCallfun(), which builds a new exec for each call and binds arguments by position. Callers
 * outside can instead get a long-lived exec id from createExecId(), fill it with setParameter(),
 * and run functions on it with runFunction(), invoke() or runFunctionByName(). Before each run the
 * global parameters are handed to the exec, and reset() empties every table and both registries.
 */
package theme_engine.script;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import theme_engine.script.CommandParser.Command;
import theme_engine.script.CommandParser.CommandExec;
import theme_engine.script.CommandParser.CommandExec.CallFunListener;
import theme_engine.script.CommandParser.DebugCommandExec;
import theme_engine.script.CommandParser.Optimal;
import theme_engine.script.CommandParser.ParameterObject;

/**
 * 脚本引擎，管理注册函数的Commands并执行
 */
public final class ScriptEngine  implements CallFunListener 
{
	private static String LOG_TAG = "ScriptEngine";
	
	private static String RESULT_NAME = "result"; 
	
	/**
	 * Outer key is the prefix, inner key the function name; the same name may exist under several
	 * prefixes.
	 */
	private Map<String,Map<String,FunctionEntry>> functionTable = new HashMap<String,Map<String,FunctionEntry>>();
	
	/**
	 * Keyed by the exec's hashCode(), which is the id that createExecId() hands out.
	 */
	private Map<Integer ,CommandExec> execById = new HashMap<Integer ,CommandExec>();
	
	private Map<String, ParameterObject> globalParams = new HashMap<String, ParameterObject>();
	
	private boolean debugEnabled;

	private CommandRegistry commandRegistry = new CommandRegistry();

	private PathRegistry pathRegistry = new PathRegistry();

	/** The paths of the theme (motion.path.PathData) by node name. */
	public static final class PathRegistry extends HashMap<String, Object> {
		/**
		 * A plain put, so registering a name again replaces the earlier path.
		 */
		public void register(String name, Object path) {
			put(name, path);
		}
	}
	
	public ScriptEngine()
	{
		
	}
	
	/**
	 * Scans prefixes in HashMap order and returns the first group that has the name, so when two
	 * prefixes share a name the pick is not fixed; null if none match.
	 */
	private FunctionEntry findEntry(String name)
	{
		Set<String> keySet = functionTable.keySet();
		Iterator<String> iterator = keySet.iterator();
		Map<String,FunctionEntry> childMap;
		String key;
		FunctionEntry result = null;
		while(iterator.hasNext())
		{
			key = iterator.next();
			childMap = functionTable.get(key);
			if(childMap.containsKey(name))
			{
				result = childMap.get(name);
				break;
			}
		}
		return result;
	}
	
	@Override
	public ParameterObject onCallfun(String prefix, String functionName, ParameterObject[] params) {
		// A new exec for each call keeps one call's variables out of the next.
		CommandExec exec = debugEnabled ? new DebugCommandExec(commandRegistry, this) : new CommandExec(commandRegistry, this);
		ParameterObject result = null;
		FunctionEntry entry = null;
		if(prefix == null)
		{
			entry = findEntry(functionName);
		}
		else
		{
			// An unknown prefix gives null at once, with no fallback to the unprefixed search.
			Map<String,FunctionEntry> childMap = functionTable.get(prefix);
			if(childMap == null)
				return result;
			entry = childMap.get(functionName);
		}
		if((entry != null))
		{
			if(entry.commands == null)
			{
				return result;
			}
			if(entry.paramNames != null)
			{
				// Binds by position up to the shorter of the two arrays: names "a, b" with one
				// argument set only "a", and extra arguments are dropped; trim() removes the
				// spaces left by the split.
				for(int i = 0 ; params != null && i < entry.paramNames.length && i < params.length ; i++)
				{
					exec.set(entry.paramNames[i].trim(), params[i]);
				}
			}
			
			// Order is commands, then globals, then call; the result of the called function is
			// returned to the caller.
			exec.register(prefix, functionName, entry.commands);
			exec.registerGlobalParameters(globalParams);
			result = exec.call();
		}
		return result;
	}

	public int createExecId()
	{
		CommandExec exec = debugEnabled ? new DebugCommandExec(commandRegistry, this) : new CommandExec(commandRegistry, this);
		// The id is only a lookup key; it stays valid until reset() clears the map.
		int execId = exec.hashCode();
		execById.put(execId, exec);
		return execId;
	}

	public void setParameter(int execId, String parameterName, ParameterObject parameter)
	{
		CommandExec exec = execById.get(execId);
		if(exec != null)
			exec.set(parameterName, parameter);
	}

	public void registerFunction(String prefix, String functionName, String paramNames, List<Command> commands)
	{
		// The same list object is stored below, so what runs is the list as it stands after this
		// call.
		Optimal.optimalJump(commands);    //先优化，再得到命令
		Map<String,FunctionEntry>  childMap = functionTable.get(prefix);
		if(childMap == null)
		{
			// A new group is made only for a new prefix; it is put back into the table at the end
			// either way.
			childMap = new HashMap<String,FunctionEntry>();
		}
		FunctionEntry entry = new FunctionEntry(this);
		String[] parameters = null;
		// Null or empty names leave paramNames null, and onCallfun() then binds no arguments; e.g.
		// "x,y" gives ["x","y"].
		if(!TextUtils.isEmpty(paramNames))
		{
			parameters = paramNames.split(",");
		}
		entry.commands = commands;
		entry.paramNames = parameters;
		// Registering the same prefix and name again replaces the previous entry.
		childMap.put(functionName, entry);
		functionTable.put(prefix, childMap);
	}
	
	public void setGlobalParameter(String name, ParameterObject parameter){
		globalParams.put(name, parameter);
	}
	
	/**
	 * Returns true once a matching name is found, even if runFunction() then declined to run it
	 * (empty body or unknown id).
	 */
	public boolean runFunctionByName(int execId, String functionName)
	{
		boolean isCall = false;
		Set<String> keySet = functionTable.keySet();
		Iterator<String> iterator = keySet.iterator();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			Map<String,FunctionEntry> childMap = functionTable.get(key);
			if(childMap.containsKey(functionName))
			{
				runFunction(execId, key, functionName);
				isCall = true;
				break;
			}
		}
		return isCall;
	}

	/**
	 * False for an unknown prefix or name, a null or empty body, or an unknown exec id; true once
	 * call() has run, whatever it returned.
	 */
	public boolean runFunction(int execId, String prefix, String functionName)
	{
		Map<String,FunctionEntry> childMap = functionTable.get(prefix);
		if(childMap == null)
			return false;
		FunctionEntry entry = childMap.get(functionName);
		if(entry == null || entry.commands == null)
			return false;
		if(entry.commands.isEmpty()){
			return false;
		}
		
		CommandExec exec = execById.get(execId);
		if(exec != null)
		{
			exec.register(prefix, functionName, entry.commands);
			exec.registerGlobalParameters(globalParams);
			exec.call();
			return true;
		}
		return false;
	}
	
	public boolean invoke(int execId, String prefix, String functionName)
	{
		return runFunction(execId, prefix, functionName);
	}

	/**
	 * Same body check as runFunction(), without needing an exec.
	 */
	public boolean hasFunctionBody(String prefix, String functionName){
		Map<String,FunctionEntry> childMap = functionTable.get(prefix);
		if(childMap == null) return false;
		
		FunctionEntry entry = childMap.get(functionName);
		if(entry != null && entry.commands != null)
			return (!entry.commands.isEmpty());
		
		return false;
	}

	/**
	 * Also drops all exec ids, so ids handed out earlier no longer find an exec.
	 */
	public void reset()
	{
		functionTable.clear();
		execById.clear();
		globalParams.clear();
		commandRegistry.clear();
		pathRegistry.clear();
	}

	public CommandRegistry getCommandRegistry()
	{
		return commandRegistry;
	}

	public PathRegistry getPathRegistry()
	{
		return pathRegistry;
	}

}
