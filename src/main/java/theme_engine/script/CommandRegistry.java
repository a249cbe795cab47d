/*
 * Keeps ScriptFunction objects keyed by entry name. The call method looks one up and forwards the
 * function name and parameters to it, while clear sends each registered function "unint" before
 * emptying the map.
 */
package theme_engine.script;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * 命令Entry管理
 */
public final class CommandRegistry
{
	private Map<String,ScriptFunction> commandMap = new HashMap<String,ScriptFunction>();
	
	/**
	 * 执行脚本中的当前函数
	 */
	public ParameterObject call(String  entry , String functionName , ParameterObject[] paramters)
	{
		ScriptFunction function = getFunction(entry);
		// An unknown entry yields null rather than an exception.
		return function == null ? null : function.invoke(functionName, paramters);
	}

	/**
	 * 根据entry找到对应的ScriptFunction
	 */
	public ScriptFunction getFunction(String  entry)
	{
		return commandMap.get(entry);
	}

	/**
	 * 通知所有ScriptFunction "unint"，然后清空
	 */
	public void clear()
	{
		Iterator<Map.Entry<String,ScriptFunction>> it = commandMap.entrySet().iterator();
		Map.Entry<String,ScriptFunction> entry;
		while(it.hasNext())
		{
			entry = it.next();
			// HashMap accepts null values through register, so they are skipped here.
			if(entry.getValue() != null)
				entry.getValue().invoke("unint");
		}
		commandMap.clear();
	}
	
	/**
	 * 绑定脚本
	 */
	public void register(String scriptName , ScriptFunction function)
	{
		// A repeated name replaces the earlier function without sending it "unint".
		commandMap.put(scriptName, function);
	}

	public void registerObject(String scriptName , ScriptFunction function)
	{
		register(scriptName, function);
	}

}
