/*
 * Holds one shared parse state for the script code: an error flag, a pending line number, a stack
 * of unclosed block start lines, and lists of error and message strings. The preprocessor and
 * converter read and update it through getInstance(), so every caller sees the same instance until
 * reset() drops it and the next getInstance() creates a fresh one. buildErrorScene() turns the
 * gathered text into a wallpaper showing it, errors first and then messages, and marks the
 * instance as parsed.
 */
package theme_engine.script;

import android.util.Log;

import com.cmcm.theme.build.ThemeRenderer;
import com.app.bridge.WallpaperElement;
import com.elbelix.engine.core.widget.TextBlockWidget;
import theme_engine.model.ModelNode;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 脚本分析结果
 */
public class ScriptContext {
	/**
	 * Only markError() sets this; addError() just records text, so callers that want both must
	 * call both.
	 */
	private boolean hadError = false;

	private boolean enabled = true;

	private static ScriptContext instance;

	private boolean parsed = false;

	/**
	 * True from setCurrentLine() until clearLineFlag(); it is true when a line was marked and no
	 * later step cleared it.
	 */
	private boolean hasLine = false;

	private int currentLine = 0;

	private TextBlockWidget scriptResult = null;
	/**
	 * 脚本消息，构建时接在errors之后输出给显示widget
	 */
	private ArrayList<String> messages = new ArrayList<String>();

	private ArrayList<String> errors = new ArrayList<String>();

	/**
	 * Raw Stack holding boxed ints from pushBlock(); the top is the latest unclosed block.
	 */
	private Stack blockStack = new Stack();    //记录未闭合代码块的起始行
	
	public static ScriptContext getInstance(){
		if(instance == null)
			instance = new ScriptContext();
		return instance;
	}

	/** 每次解析主题前清除上一个主题留下的状态 */
	public static void reset() {
		instance = null;
	}

	public WallpaperElement buildErrorScene(ModelNode theModelNode, ThemeRenderer renderer) {
		// Builds the scene at most once per instance; later calls return null until reset()
		// creates a new instance.
		if (parsed) return null;
		WallpaperElement ret = null;
		if (renderer != null && renderer != null) {
			String msg = "";
			
			for(String err : errors){
				msg+=err;
				msg+="\n";
			}
			
			for (String s : messages) {
				msg += s;
				msg += "\n";
			}
			
			Log.d("test:", msg);
			
			ret = new WallpaperElement(renderer);
			ret.bindModel(theModelNode);
			scriptResult = new TextBlockWidget(renderer, msg);
			ret.attachScript(scriptResult);
			
			parsed = true;
		}
		return ret;
	}

	public void setCurrentLine(int l) {
		currentLine = l;
		hasLine= true;
	}

	public void addError(String type, String errtype, int line, String lineStr, String text) {
		String msg = type + errtype + " at line" + line + ": \"" + lineStr +"\"\n"+ text;
		errors.add(msg);
	}
	
	public TextBlockWidget getScriptResult(){
		return scriptResult;
	}

	public void pushBlock(int i) {
		blockStack.push(i);
	}
	
	public boolean isHadError() {
		return hadError;
	}

	public boolean hasOpenBlock() {
		return !blockStack.empty();
	}

	public void clearLineFlag() {
		hasLine = false;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void popBlock() {
		// Stack.pop() throws EmptyStackException when empty, so callers check hasOpenBlock()
		// first.
		blockStack.pop();
	}

	public boolean hasLine() {
		return hasLine;
	}

	public void markError() {
		this.hadError = true;
	}

	public boolean isParsed() {
		return parsed;
	}

	public int peekBlockLine() {
		// Like pop(), peek() throws on an empty stack; -1 is returned only for a non-Integer
		// entry.
		Object o = blockStack.peek();
		return o instanceof Integer ? ((Integer)o).intValue() : -1;
	}

	public int getCurrentLine() {
		return currentLine;
	}
}
