/*
 * Interprets a registered command list. call starts at index 0, and each command returns the next
 * index, until one returns a negative value or the index runs past the end. Locals belong to this
 * instance and persist between calls, while globals is a map supplied from outside. Expressions
 * are parsed by recursive descent (sum, product, unary, operand) with a shared cursor, and
 * conditions split on || and then on &&. register must come before call, because call reads
 * commands.
 */
package theme_engine.script.CommandParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import theme_engine.script.CommandRegistry;
import theme_engine.script.include.ValueTypes;

/**
 * 执行一个脚本函数的命令列表。局部变量保留在执行器中，同一执行器先后运行的函数（init, onUpdate...）共用它们
 */
public class CommandExec {

	/** 脚本调用其他脚本函数 */
	public interface CallFunListener {
		ParameterObject onCallfun(String prefix, String functionName, ParameterObject[] params);
	}

	private final CommandRegistry registry;
	private final CallFunListener listener;
	private final Map<String, ParameterObject> locals = new HashMap<String, ParameterObject>();
	/**
	 * registerGlobalParameters replaces the reference, so assignments to globals write into the
	 * caller's map object.
	 */
	private Map<String, ParameterObject> globals = new HashMap<String, ParameterObject>();
	private String prefix, functionName;
	private List<Command> commands;
	/**
	 * Set by Return. call clears it first, so a function that never returns yields null.
	 */
	ParameterObject result;

	public CommandExec(CommandRegistry registry, CallFunListener listener) {
		this.registry = registry;
		this.listener = listener;
	}

	/**
	 * Writes straight into locals, unlike assign, so a name declared here shadows any global with
	 * the same name.
	 */
	public void set(String name, ParameterObject value) {
		locals.put(name, value);
	}

	public void register(String prefix, String functionName, List<Command> commands) {
		this.prefix = prefix;
		this.functionName = functionName;
		this.commands = commands;
	}

	public void registerGlobalParameters(Map<String, ParameterObject> globals) {
		this.globals = globals;
	}

	public ParameterObject call() {
		result = null;
		int next = 0;
		// A negative index or one past the end stops the loop.
		while (next >= 0 && next < commands.size())
			next = run(commands.get(next));
		return result;
	}

	protected int run(Command command) {
		return command.execute(this);
	}

	protected String getFunctionName() {
		return prefix + "." + functionName;
	}

	CommandRegistry getRegistry() {
		return registry;
	}

	CallFunListener getListener() {
		return listener;
	}

	/** 赋值：已有的局部变量，否则已有的全局变量，否则新的局部变量 */
	void assign(String name, ParameterObject value) {
		if (value == null)
			value = new ParameterObject("", "");
		// Example: with a global x and no local x, assign("x", v) updates the global; once a local
		// x exists, the local wins.
		if (!locals.containsKey(name) && globals.containsKey(name))
			globals.put(name, value);
		else
			locals.put(name, value);
	}

	/** 查找变量：局部、全局，再按事件参数名 "函数名_参数" */
	private ParameterObject lookup(String name) {
		ParameterObject value = locals.get(name);
		if (value == null)
			value = globals.get(name);
		if (value == null)
			value = locals.get(functionName + "_" + name);
		return value;
	}

	/** 一个操作数：变量、字面量，或注册对象的名字（都不是则为 null） */
	private ParameterObject operand(String token) {
		ParameterObject value = lookup(token);
		// lookup runs first, so a variable keeps its stored value even when its name also reads as
		// a literal.
		String type = ValueTypes.typeOf(token);
		if (value == null && !type.isEmpty())
			value = new ParameterObject(type, token);
		// An unknown token becomes a ref holding the token only when the registry knows that name;
		// otherwise the ref's string is null, which isNull treats as null.
		return value != null ? value : new ParameterObject("ref", registry.getFunction(token) != null ? token : null);
	}

	/** 把参数串 "a, 2, @x" 变为参数；引用类型带上注册对象 */
	ParameterObject[] args(String args) {
		if (args == null || args.trim().isEmpty())
			return new ParameterObject[0];
		String[] parts = args.split(",");
		ParameterObject[] params = new ParameterObject[parts.length];
		for (int i = 0; i < parts.length; i++) {
			ParameterObject p = eval(parts[i]);
			// For ref results, mOValue is filled with the registry's function object for the ref's
			// name.
			if (p.mType == ParameterObject.REF) {
				p = (ParameterObject) p.clone();
				p.mOValue = registry.getFunction(p.mSValue);
			}
			params[i] = p;
		}
		return params;
	}

	/** 求值：字符串字面量，或 + - * / 与括号组成的表达式 */
	ParameterObject eval(String expression) {
		String e = expression.trim();
		// A leading @ marks a string literal that is kept whole, @ included, and skips arithmetic.
		if (e.startsWith("@"))
			return new ParameterObject("string", e);
		int[] pos = {0};
		// All whitespace is stripped first, so spaces inside operand tokens disappear as well.
		return sum(e.replaceAll("\\s", ""), pos);
	}

	private ParameterObject sum(String e, int[] pos) {
		ParameterObject value = product(e, pos);
		while (pos[0] < e.length() && (e.charAt(pos[0]) == '+' || e.charAt(pos[0]) == '-')) {
			char op = e.charAt(pos[0]++);
			float right = product(e, pos).mFValue;
			// Example: for "2+3*4", product returns 2, the + makes product parse 3*4 = 12, and the
			// result is the float 14. A lone operand keeps its own type.
			value = new ParameterObject(op == '+' ? value.mFValue + right : value.mFValue - right);
		}
		return value;
	}

	private ParameterObject product(String e, int[] pos) {
		ParameterObject value = unary(e, pos);
		while (pos[0] < e.length() && (e.charAt(pos[0]) == '*' || e.charAt(pos[0]) == '/')) {
			char op = e.charAt(pos[0]++);
			float right = unary(e, pos).mFValue;
			value = new ParameterObject(op == '*' ? value.mFValue * right : value.mFValue / right);
		}
		return value;
	}

	private ParameterObject unary(String e, int[] pos) {
		// A leading minus binds tighter than * and /, so -2*3 is (-2)*3. Repeated minus signs
		// nest.
		if (pos[0] < e.length() && e.charAt(pos[0]) == '-') {
			pos[0]++;
			return new ParameterObject(-unary(e, pos).mFValue);
		}
		if (pos[0] < e.length() && e.charAt(pos[0]) == '(') {
			pos[0]++;
			ParameterObject value = sum(e, pos);
			// Steps over the ')' that closes the group.
			pos[0]++;
			return value;
		}
		int start = pos[0];
		// Reads an operand token up to the next operator or parenthesis.
		while (pos[0] < e.length() && "+-*/()".indexOf(e.charAt(pos[0])) < 0)
			pos[0]++;
		return operand(e.substring(start, pos[0]));
	}

	/** 条件：|| 与 &amp;&amp; 连接的比较（&gt; &lt; &gt;= &lt;= == !=）或单个值 */
	boolean judge(String condition) {
		// && binds tighter than ||, so a&&b||c means (a&&b)||c. The &= evaluates every term, even
		// after one has failed.
		for (String any : condition.split("\\|\\|")) {
			boolean all = true;
			for (String term : any.split("&&"))
				all &= compare(term.trim());
			if (all)
				return true;
		}
		return false;
	}

	private boolean compare(String term) {
		// Two-character operators are tried first, so >= is not read as >.
		for (String op : new String[] {">=", "<=", "==", "!=", ">", "<"}) {
			int at = term.indexOf(op);
			if (at < 0)
				continue;
			ParameterObject a = eval(term.substring(0, at)), b = eval(term.substring(at + op.length()));
			if (op.equals(">=")) return a.mFValue >= b.mFValue;
			if (op.equals("<=")) return a.mFValue <= b.mFValue;
			if (op.equals(">")) return a.mFValue > b.mFValue;
			if (op.equals("<")) return a.mFValue < b.mFValue;
			// == and != share equal(), and the result is inverted for !=.
			return equal(a, b) == op.equals("==");
		}
		// ! is applied only when the term contains no comparison operator.
		if (term.startsWith("!"))
			return !compare(term.substring(1));
		ParameterObject v = eval(term);
		// Without an operator, a boolean gives its own value, a float is true when non-zero, and
		// any other type is true unless isNull.
		return v.mType == ParameterObject.BOOLEAN ? v.mBValue : v.mType == ParameterObject.FLOAT ? v.mFValue != 0
				: !isNull(v);
	}

	private static boolean equal(ParameterObject a, ParameterObject b) {
		if (isNull(a) || isNull(b))
			return isNull(a) && isNull(b);
		// If either side is a string, or the left side is a ref, the values compare as strings.
		if (a.mType == ParameterObject.STRING || b.mType == ParameterObject.STRING || a.mType == ParameterObject.REF)
			return a.mSValue != null && a.mSValue.equals(b.mSValue);
		if (a.mType == ParameterObject.BOOLEAN || b.mType == ParameterObject.BOOLEAN)
			return a.mBValue == b.mBValue;
		// Objects compare by identity, and the remaining cases compare floats exactly.
		if (a.mType == ParameterObject.OBJECT || b.mType == ParameterObject.OBJECT)
			return a.mOValue == b.mOValue;
		return a.mFValue == b.mFValue;
	}

	private static boolean isNull(ParameterObject p) {
		// A value counts as null when its type is NULL, when it is a ref with no name, or when it
		// is an object with no value.
		return p.mType == ParameterObject.NULL || p.mType == ParameterObject.REF && p.mSValue == null
				|| p.mType == ParameterObject.OBJECT && p.mOValue == null;
	}
}
