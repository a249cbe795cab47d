/*
 * Builds a tree of model nodes from a theme XML file while registering script functions and global
 * variables with the script engine. parseFile resets the script statics, preprocesses the file
 * stream and hands it to parseStream, which walks pull-parser events: tags listed in the model
 * config become model nodes created by reflection, and other tags become commands, globals or
 * function boundaries. A ParseState shared by the helpers tracks the current and parent model plus
 * the current script name, action and args. A non-null listener is told of document and model
 * start and end in event order.
 */
package theme_engine;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import theme_engine.model.ModelNode;
import theme_engine.model.RootModel;
import theme_engine.script.CommandParser.Command;
import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptContext;
import theme_engine.script.include.ScriptConverter;
import theme_engine.script.include.ScriptPreprocessor;

public class ThemeXmlParser extends AbsParserDelegate{
	
	private static String TAG = "ThemeXMLParser";
	/**
	 * Guards every debug log call in this class; it is false, so nothing is logged.
	 */
	private static boolean debugLog = false;
	/**
	 * Supplies the model tag names, the class name prefix for model classes and the file path
	 * suffix.
	 */
	private ModelConfig modelConfig;
	
	public ThemeXmlParser(ScriptEngine engine,ModelConfig modelConfig) {
		super(engine);
		this.modelConfig=modelConfig;/** 模型配置 */
	}
		
	private String resolveClassName(String elementName) {
		return commandClassMap.get(elementName);
	}
	
		/** 转换模型 */
		private ModelNode parseStream(InputStream inputStream,ParseListener listener)throws Exception {
			XmlPullParser xmlParser = Xml.newPullParser();//创建xml解析器
			xmlParser.setInput(inputStream, "UTF-8");//解析器赋值
			int eventType = xmlParser.getEventType();//返回事件类型
			// The state starts with no model; START_DOCUMENT installs a RootModel as current
			// before any tag is handled.
			ParseState parseState = new ParseState(this,null);//解析状态
			// Holds the commands of the function body currently open; it is cleared at each
			// Function start tag and copied out at its end tag.
			List<Command> commands = new ArrayList<Command>();//命令集合
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:/** 进入模型 **/
						pushModel(parseState,listener);//转换模型
						break;
					case XmlPullParser.START_TAG:
						if(modelConfig.getModelKeySet().contains(xmlParser.getName())){
							parseModelElement(xmlParser,parseState,listener);
						}else{
							parseCommandElement(xmlParser,parseState,commands);//转换指令
						}
						break;
					case XmlPullParser.END_TAG:
						// End tags of non-model elements only matter for Function, where the
						// collected commands are registered.
						if(modelConfig.getModelKeySet().contains(xmlParser.getName())){
							popModel(listener,parseState);
						}else{
							registerFunction(xmlParser,parseState,commands);//注册方法
						}
						break;
				}
				eventType = xmlParser.next();
			}
			return finishModel(parseState,listener);
		}
		
		private ModelNode pushModel(ParseState parseState,ParseListener listener){
			ModelNode modelElement=new RootModel();
			parseState.parentModel=parseState.currentModel;
			parseState.currentModel=modelElement;
			if(listener!=null){
				listener.onDocumentStart();
			}
			return modelElement;
		}
		
		/** 转换指令 */
		private void parseCommandElement(XmlPullParser parser,ParseState parseState,List<Command> commands) throws Exception {
			if(commandTags.contains(parser.getName())) {//是否包含命令
				// Each command class is found by reflection and built by its static create(parser,
				// index), where index is the command's position in the current function, e.g. the
				// third command gets 2.
				commands.add((Command) Class.forName("theme_engine.script.CommandParser." + resolveClassName(parser.getName())).getMethod("create",new Class[]{XmlPullParser.class,int.class}).invoke(null, new Object[] {parser,commands.size()}));//创建命令
			} else if("Script".equals(parser.getName())) {
				// Functions declared after this tag are registered under the name of the model
				// enclosing the Script tag.
				parseState.modelName=parseState.currentModel.getName();//模型命名
				if(debugLog)
				Log.d(TAG, "set model name:"+parseState.modelName);//**脚本名字
			} else if(("GlobalVar").equals(parser.getName())) {//若是全局变量
				String name=parser.getAttributeValue(null, "name");//名称
				ParameterObject parameter=new ParameterObject(parser.getAttributeValue(null, "type"),parser.getAttributeValue(null, "value"));//创建参数
				if(debugLog)
				Log.d(TAG, "engine add global (name:"+name+" ,type:"+parser.getAttributeValue(null, "type")+" ,value:"+parser.getAttributeValue(null, "value")+")");//**类型,值
				engine.setGlobalParameter(name,parameter);
			} else if(("Function").equals(parser.getName())) {
				// Starting a new function discards the previous function's commands; the
				// registered ones were copied, so they stay intact.
				commands.clear();//清除命令
				parseState.actionName=parser.getAttributeValue(null, "action");//方法名
				parseState.argsName=parser.getAttributeValue(null, "args");//参数
			}
		}
	
	/** 转换模式元素 */
	private void parseModelElement(XmlPullParser parser, ParseState parseState,ParseListener listener) throws Exception {
			// The model class name is the config prefix plus the tag name; its static
			// create(parser, parent) receives the current model as parent.
			ModelNode element=(ModelNode)Class.forName(modelConfig.getEntityFullClassnamePrefix()+parser.getName()).getMethod("create",new Class[]{XmlPullParser.class,ModelNode.class}).invoke(null, new Object[]{parser,parseState.currentModel});
			if(listener!=null){
				listener.onModelStart(element);//开始创建模型
			}
			parseState.parentModel = parseState.currentModel;
			parseState.currentModel = element;
	}

	/** 模式结束 */
	private void popModel(ParseListener listener,ParseState parseState) {
			ModelNode element=parseState.currentModel;//当前模型
			if(listener!=null){
				listener.onModelEnd(element);//模型结束
			}
			parseState.currentModel = parseState.parentModel;
			// Restores the level above: after ending B nested in A, current becomes A and parent
			// becomes A's own parent.
			parseState.parentModel = parseState.currentModel.getParent();
	}

	private ModelNode finishModel(ParseState parseState,ParseListener listener) {//解析模型
			// After all pops, current is the RootModel again; its first child is the document's
			// top element, which is detached from the RootModel.
			ModelNode model = parseState.currentModel.getChildren().get(0);//获得模型
			model.setParent(null);
			if(listener!=null){
				listener.onDocumentEnd();//文件结束
			}
			return model;
	}

	private void registerFunction(XmlPullParser parser,ParseState parseState, List<Command> commands) {//注册方法
			if(("Function").equals(parser.getName())) {//若是方法
				// The commands are copied because the shared list is cleared when the next
				// Function tag starts.
				List<Command> cmds = new ArrayList<Command>();//新命令
				cmds.addAll(commands);//添加集合
				if(debugLog)
				Log.d(TAG, "engine register (name:"+parseState.modelName+" ,action:"+parseState.actionName+" ,command count:"+cmds.size()+")");//注册engine
				engine.registerFunction(parseState.modelName, parseState.actionName, parseState.argsName, cmds);//注册方法
			}
	}
	
	public ModelNode parseFile(String path,ParseListener listener){
			// Static script state is reset so that state from a previously parsed file does not
			// carry over.
			ScriptContext.reset();
			ScriptConverter.reset();
			String fullPath = path + modelConfig.getPathSuffix();
			ModelNode result=null;
			File file=new File(fullPath);
			if(file.exists()){//若是存在
				InputStream inputStream=null;//输入流
				try {
					inputStream=new FileInputStream(file);//创建输入流
					// The preprocessor gets the path without the suffix; its returned stream
					// replaces the file stream and is the one closed below.
					inputStream=ScriptPreprocessor.preprocess(inputStream,path);
					result = parseStream(inputStream,listener);//解析文本
				} catch (Exception e) {
					// On any parse or reflection failure the error is printed and null is
					// returned, as it also is when the file does not exist.
					e.printStackTrace();//打印异常
				}finally{
					if(inputStream!=null){
						try {
							inputStream.close();//流关闭
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			
		}
			
		return result;
	}
}
