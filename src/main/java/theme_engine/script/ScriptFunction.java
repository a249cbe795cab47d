/*
 * Script objects run a named method through invoke with variable arguments.
 */
package theme_engine.script;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * 脚本接口类
 */
public interface ScriptFunction {
	
	ParameterObject invoke(String method, ParameterObject... params);
	
}
