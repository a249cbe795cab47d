/*
 * Holds the parser's progress through a theme document: the current and parent model, plus the
 * model, action and argument names being read.
 */
package theme_engine;

import theme_engine.model.ModelNode;

class ParseState{
			final ThemeXmlParser parser;
			ModelNode currentModel;//当前模型
			ModelNode parentModel;//父模型
			String modelName;
			String actionName;
			String argsName;
			
			public ParseState(ThemeXmlParser parser,ModelNode root){
				this.parser=parser;
				currentModel=parentModel=null;
				modelName=actionName=argsName=null;
				currentModel=root;//根
			}
		}
