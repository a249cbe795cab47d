/*
 * Groups a function's declared parameter names and registered commands with the ScriptEngine that
 * owns them.
 */
package theme_engine.script;

import java.util.List;

import theme_engine.script.CommandParser.Command;

/**
 * 函数描述Entry类
 * 把函数数据与引擎做为一个单位
 */
public class FunctionEntry
{
	/** 该函数声名的参数列表,例如“a,b” */
	public String[] paramNames;

	/** 该函数注册命令集 */
	public List<Command> commands;
	
	final ScriptEngine owner ;
	
	public FunctionEntry(ScriptEngine  owner) {
		this.owner = owner;
	}
	
}
