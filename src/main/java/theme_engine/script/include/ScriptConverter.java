/*
 * Translates a small C-like script into XML-like command elements, one source line per call to
 * convertLine. Each line is first classified by its last character, then by prefix and regex
 * checks. Assignments, object creation, method and function calls, if/else chains, function
 * blocks, returns and declarations each map to one element string, with arithmetic call arguments
 * first hoisted into temporary Command elements placed before that element. Block nesting, the
 * open-function flag and error reporting live in the ScriptContext singleton. Names bound with new
 * stay in a static set until reset, so lines must be fed in source order.
 */
package theme_engine.script.include;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import theme_engine.script.ScriptContext;

public class ScriptConverter {

    /**
     * Each pattern is compiled on first use by the helper that matches it, then reused for every
     * later call.
     */
    private static Pattern callWithArgsPattern, callNoArgsPattern;
    private static Pattern arithmeticPattern, modelPrefixPattern;
    private static Pattern callPattern;
    private static Pattern methodNamePattern;
    private static Pattern parenthesizedPattern;

    /**
     * Holds variables bound by "var x = new T(...)" lines; calls on these names emit modelRef
     * instead of model. Being static, the set carries across lines and scripts until reset is
     * called.
     */
    private static Set<String> objectNames = new HashSet<String>();
    private static Set<String> pendingNames = new HashSet<String>();

    /**
     * Clears only the names recorded from object creation; ScriptContext state is left as it is.
     */
    public static void reset() {
        objectNames.clear();
    }

    /**
     * Takes the text between the "function" keyword and the first "(", so "function foo(a, b)"
     * gives "foo". With no "(" in the line, indexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    private static String extractFunctionName(String line) {
        String name = line.substring("function".length());
        return name.substring(0, name.indexOf("(")).trim();
    }

    /**
     * Returns the element text for one script line, "" for lines that produce nothing, or null
     * after recording a syntax error in ScriptContext. lineIndex feeds error reports, block
     * bookkeeping and temp variable names. Elements with hoisted argument commands are joined to
     * them by "\n", so such results start with a newline when no temporaries were needed.
     */
    public static String convertLine(String line_, int lineIndex) {
        String line = line_, r = "";
        // 注释
        if(isComment(line)) {
            return "";
        }
        // 空行
        if(line.equals("")) {
            return "";
        }

        // The ending character decides which terminator stripTerminator removes and which block
        // rules apply; only the first matching ending is recorded.
        boolean blockEnd = false, blockStart = false, statementEnd = false;
        // 表达式结束
        if(line.endsWith(";")) {
            statementEnd = true;
        }
        // 语句块开始
        else if(line.endsWith("{")) {
            blockStart = true;
        }
        // 语句块结尾
        else if(line.endsWith("}")) {
            blockEnd = true;
        }
        else {
            if(!(blockEnd || blockStart || statementEnd)) {
                // The error is recorded and flagged in ScriptContext, and null tells the caller
                // that no element was produced.
                ScriptContext.getInstance().addError("Bin Script", "syntax error", lineIndex, line, "should be ended with \";\", \"{\" or \"}\".");
                ScriptContext.getInstance().markError();
                return null;
            }
        }

        // assignments:
        // var result = call(p1, p2, p3, p4);
        // result = call(p1, p2, p3 ,p4);
        // result = Object.getMethod(p1, p2);
        if((line.contains("!=") || line.contains("==") || line.contains("<=") || line.contains(">=")) == false) {
            // Comparisons are excluded first because they contain "=" and would otherwise be split
            // as assignments. "x = y;" splits into 2 parts. A line without "=" gives 1 part and
            // falls through to the statement checks below; more than 2 parts is rejected.
            String[] statementParts = line.split("=");
            if(statementParts.length == 2) {
                // varDecl at the left
                String varDecl = statementParts[0].trim();
                // filter ending symbol of the expression
                String expression = stripTerminator(statementParts[1].trim(), blockStart, statementEnd, blockEnd);

                // Example: "var total = exp(a + b);" strips to "exp(a + b)". The "exp" text and
                // every parenthesis are removed and all whitespace squeezed out, giving <Command
                // target="total" value="a+b" />.
                if(isArithmetic(expression)) {
                    // instant formula statement, direct calculation
                    if(isExpression(expression)) {
                        expression = expression.replace("exp", "").replace("(", "").replace(")", "");
                    }
                    return String.format("<Command target=\"%s\" value=\"%s\" />",
                            varDecl.replace("var ", "").trim(),
                            expression.replaceAll("\\s*", ""));
                }
                else if(isNewObject(expression)) {
                    // add to object names
                    // e.g. var A = new B();
                    // then A is a part of this model
                    expression = "ObjectFactory." + expression.replace("new", "").trim();
                    // Recorded before parsing so that later "A.m(...)" lines refer to A through
                    // modelRef. Trace: "var sofa = new Sofa(1, 2);" becomes "ObjectFactory.Sofa(1,
                    // 2)", so parseCommand yields model "ObjectFactory", method "Sofa" and args
                    // "1, 2".
                    objectNames.add(varDecl.replace("var ", ""));
                    CallInfo callCmd = parseCommand(expression, lineIndex);

                    // args is null when the parentheses are empty, since getArgs needs at least
                    // one character between them; the args attribute is then left out.
                    if(callCmd.args == null) {
                        // <ExperimentCallMethod target="sofaObj" model="com.example.logic.SofaModel" method="new" />
                        r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod target=\"%s\" model=\"%s\" method=\"%s\"/>",
                                varDecl.replace("var ", "").trim(),
                                callCmd.model,
                                callCmd.method);
                    }
                    else {
                        // <ExperimentCallMethod target="sofaObj" model="com.example.logic.SofaModel2" method="new" args="sofaObj"/>
                        r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod target=\"%s\" model=\"%s\" method=\"%s\" args=\"%s\"/>",
                                varDecl.replace("var ", "").trim(),
                                callCmd.model,
                                callCmd.method,
                                callCmd.args);
                    }

                    return r;
                }
                else if(isObjectMethodCall(expression)) {
                    // object call statement
                    // e.g. variable = Object.getMethod(p1, p2, ... pn);
                    CallInfo callCmd = parseCommand(expression, lineIndex);
                    // local variable == object, model is object
                    String clsName = callCmd.model;
                    // A receiver recorded by an earlier new line is written as modelRef, an
                    // instance reference; any other receiver is written as model, a class name. A
                    // new line placed later in the script does not affect calls already converted.
                    if(objectNames.contains(callCmd.model)) {
                        if(callCmd.args == null) {
                            r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod target=\"%s\" modelRef=\"%s\" method=\"%s\"/>",
                                    varDecl.replace("var ", "").trim(),
                                    clsName,
                                    callCmd.method);
                        }
                        else {
                            r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod target=\"%s\" modelRef=\"%s\" method=\"%s\" args=\"%s\"/>",
                                    varDecl.replace("var ", "").trim(),
                                    clsName,
                                    callCmd.method,
                                    callCmd.args);
                        }
                    }
                    else {
                        if(callCmd.args == null) {
                            r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod target=\"%s\" model=\"%s\" method=\"%s\"/>",
                                    varDecl.replace("var ", "").trim(),
                                    clsName,
                                    callCmd.method);
                        }
                        else {
                            r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod target=\"%s\" model=\"%s\" method=\"%s\" args=\"%s\"/>",
                                    varDecl.replace("var ", "").trim(),
                                    clsName,
                                    callCmd.method,
                                    callCmd.args);
                        }
                    }

                    return r;
                }
                // plain value assignment
                else if(!isCall(expression)) {
                    // The right side has no identifier directly followed by "(", so it is a
                    // literal or plain name. A "gvar" line, or a "var" line while no function is
                    // open, becomes a global; a "var" inside a function becomes an ExperimentVar;
                    // anything else is a reassignment written as a Command.
                    if(isGlobalVar(varDecl)) {
                        return String.format(
                                "<GlobalVar name=\"%s\" type=\"%s\" value=\"%s\"/>",
                                varDecl.replace("gvar ", "").replaceAll("var ", "").trim(),
                                ValueTypes.typeOf(expression),
                                expression);
                    }
                    else if(isVarDecl(varDecl)) {
                        return String.format(
                                "<ExperimentVar name=\"%s\" type=\"%s\" value=\"%s\"/>",
                                varDecl.replace("var ", "").trim(),
                                ValueTypes.typeOf(expression),
                                expression);
                    }
                    else {
                        // Unlike the arithmetic Command, inner whitespace of the value is kept and
                        // only the ends are trimmed.
                        return String.format(
                                "<Command target=\"%s\" value=\"%s\" />",
                                varDecl.trim(),
                                expression.trim());
                    }
                }
                else {
                    // The right side contains a call that is not a whole "Name.method(...)"
                    // expression, e.g. "foo(a, b)".
                    CallInfo callInfo = parseCommand(expression, lineIndex);

                    // When a model prefix is found, nothing is returned here, and control falls
                    // through to the statement checks below with the unstripped line.
                    if(callInfo.model == null) {
                        // global function call
                        // <CallFunc target="sofaObj" method="get" args="food"/>
                        r = callInfo.preamble + "\n" + String.format("<CallFunc target=\"%s\" method=\"%s\" args=\"%s\"/>",
                                varDecl.replace("var ", "").trim(),
                                callInfo.method,
                                callInfo.args);
                        return r;
                    }
                }
            }
            else if(statementParts.length > 2) {
                // For example "a = b = c;" splits into three parts.
                ScriptContext.getInstance().addError("Bin Script", "syntax error", lineIndex, line, "unrecognized equation.");
                ScriptContext.getInstance().markError();
                return null;
            }
        }

        // From here the line is matched as a statement. stripTerminator removes every occurrence
        // of the ending character, not only the last one.
        line = stripTerminator(line.trim(), blockStart, statementEnd, blockEnd);
        // Order matters: "else if" is tested before "else" because both share a prefix. endif is
        // tested before the function close, so a lone "}" closes the innermost open if first.
        if(isIf(line)) {
            // Only lines ending in ";" or "{" open an if. An "if" line ending in "}" matches no
            // branch here and yields "". Example: "if (a < b) {" gives <IF judge="a&lt;b" />.
            if(isStatementEnd(line, statementEnd, blockStart)) {
                // The pushed block is what lets a later lone "}" or "endif" line produce ENDIF.
                ScriptContext.getInstance().pushBlock(lineIndex);
                // write this to xml
                return String.format("<IF judge=\"%s\" />", escapeXml(getArgs(line), lineIndex, line_));
            }
        }
        // parse the else if statement:
        // <ELSEIF judge="a&lt;b"/>
        else if(isElseIf(line)) {
            return String.format("<ELSEIF judge=\"%s\" />", escapeXml(getArgs(line), lineIndex, line_));
        }
        else if(isElse(line)) {
            return "<ELSE/>";
        }
        else if(isEndIf(line, blockEnd)) {
            ScriptContext.getInstance().popBlock();
            return "<ENDIF/>";
        }
        else if(isFunctionStart(line)) {
            if(isStatementEnd(line, statementEnd, blockStart)) {
                // hasLine reports a function whose closing "}" has not been seen yet, so function
                // declarations cannot nest.
                if(ScriptContext.getInstance().hasLine()) {
                    ScriptContext.getInstance().addError("Bin Script", "syntax error", lineIndex, line, "function declared before this function should be wrapped with \"{\" and \"}\".");
                    ScriptContext.getInstance().markError();
                    return null;
                }
                // Marks a function as open; isGlobalVar and isBlockEnd read this flag until
                // clearLineFlag resets it.
                ScriptContext.getInstance().setCurrentLine(lineIndex);
                // Example: "function foo(a, b)" has no model prefix, method "foo" and args "a, b".
                // The result is a newline followed by <Function action="foo" args="a, b">, which
                // stays open until a "</Function>" line.
                CallInfo callInfo = parseCommand(line, lineIndex);

                r = callInfo.preamble + "\n" + String.format("<Function action=\"%s\" args=\"%s\">",
                        extractFunctionName(line),
                        callInfo == null ? "" : callInfo.args == null ? "" : callInfo.args);
            }
            else {
                ScriptContext.getInstance().addError("Bin Script", "syntax error", lineIndex, line, "function declared at this line should be wrapped with \"{\" and \"}\".");
                ScriptContext.getInstance().markError();
                return null;
            }
        }
        else if(isBlockEnd(line, blockEnd)) {
            // Reached for a lone "}" or an "endfunction" line only when no if block is open, since
            // isEndIf is tested first.
            ScriptContext.getInstance().clearLineFlag();
            return "</Function>";
        }
        else if(line.equals("return") || line.startsWith("return ")) {
            // "return x;" gives <Return target="x"/>, and a bare "return;" gives an empty target.
            return String.format("<Return target=\"%s\"/>", line.replaceAll("return", "").trim());
        }
        else if(isObjectMethodCall(line)) {
            // object call statement
            // e.g. Object.getMethod(p1, p2, ... pn);
            CallInfo callCmd = parseCommand(line, lineIndex);
            // local variable == object, model is object
            String clsName = callCmd.model;
            // Same modelRef or model choice as the assignment form, but with no target attribute
            // since the call result is not assigned.
            if(objectNames.contains(callCmd.model)) {
                if(callCmd.args == null) {
                    r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod modelRef=\"%s\" method=\"%s\"/>", clsName, callCmd.method);
                }
                else {
                    r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod modelRef=\"%s\" method=\"%s\" args=\"%s\"/>", clsName, callCmd.method, callCmd.args == null ? "" : callCmd.args);
                }
            }
            else {
                if(callCmd.args == null) {
                    r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod model=\"%s\" method=\"%s\"/>", clsName, callCmd.method);
                }
                else {
                    r = callCmd.preamble + "\n" + String.format("<ExperimentCallMethod model=\"%s\" method=\"%s\" args=\"%s\"/>", clsName, callCmd.method, callCmd.args);
                }
            }
        }
        else if(isCall(line)) {
            CallInfo callInfo = parseCommand(line, lineIndex);

            // A "Name." prefix that failed the whole-line object call pattern leaves r as "", so
            // the line produces nothing.
            if(callInfo.model == null) {
                r = callInfo.preamble + "\n" + String.format("<CallFunc target=\"%s\" method=\"%s\" args=\"%s\"/>",
                        "",
                        callInfo.method,
                        callInfo.args == null ? "" : callInfo.args);
            }
        }
        else {
            // global variable declaration
            if(isGlobalVar(line)) {
                // A declaration without an initializer, e.g. "gvar counter;", is written with an
                // empty type and value.
                r = String.format(
                        "<GlobalVar name=\"%s\" type=\"%s\" value=\"%s\"/>",
                        line.replace("gvar", "").trim(),
                        "",
                        "");
            }
            // experiment var declaration
            else if(isVarDecl(line)) {
                r = String.format(
                        "<ExperimentVar name=\"%s\" type=\"%s\" value=\"%s\"/>",
                        line.replace("var", "").trim(),
                        "",
                        "");
            }
            else if(line.equals("")) {
                return "";
            }
            else {
                ScriptContext.getInstance().addError("Bin Script", "syntax error", lineIndex, line_, "unrecognized statement.");
                ScriptContext.getInstance().markError();
                return null;
            }
        }

        return r;
    }

    /**
     * Escapes only when the condition holds one of these operators; otherwise it is returned
     * unchanged, spaces included. "&" is replaced first so the entities added afterwards are not
     * escaped again. Example: "a < b && c" becomes "a&lt;b&amp;&amp;c".
     */
    private static String escapeXml(String judge, int lineIndex, String line) {
        if(judge.contains("<") || judge.contains(">") || judge.contains("==") || judge.contains("&&") || judge.contains("||")) {
            return judge.replaceAll("&", "&amp;").replaceAll("<=", "&lt;=").replaceAll(">=", "&gt;=").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll(" ", "");
        }

        return judge;
    }

    /**
     * Removes just one terminator kind, chosen with the same priority as convertLine's checks;
     * replaceAll removes every occurrence in the text.
     */
    private static String stripTerminator(String statement, boolean blockStart, boolean statementEnd, boolean blockEnd) {
        if(statementEnd) {
            statement = statement.replaceAll(";", "").trim();
        }
        else if(blockStart) {
            statement = statement.replaceAll("\\{", "").trim();
        }
        else if(blockEnd) {
            statement = statement.replaceAll("\\}", "").trim();
        }

        return statement;
    }

    /**
     * Hoists each arithmetic argument into a temporary variable. Example: method "foo" at
     * lineIndex 7 with args "a + 1, b". Argument 0 is arithmetic, so the preamble becomes <Command
     * target="tempMethodVar_foo_7_0" value="a + 1" /> and args becomes "tempMethodVar_foo_7_0, b".
     */
    private static CallInfo prepareArguments(CallInfo callInfo, int lineIndex) {
        // With no arguments, the preamble is empty and args stays null, so callers leave out the
        // args attribute.
        if(callInfo.args == null) {
            callInfo.preamble = "";
        }
        else {
            // The split is made at every comma, with no regard for nested parentheses or quotes;
            // the space after each comma stays in the next piece.
            String[] argv = callInfo.args.split(",");
            String args = "";
            // Method name, line index and argument position keep temp names distinct across
            // arguments and call lines.
            String tempVarPrefix = "tempMethodVar_" + callInfo.method + "_" + lineIndex + "_";
            String preamble = "";
            for(int i = 0; i < argv.length; i++) {
                if(isArithmetic(argv[i])) {
                    // handle math expression
                    if(isExpression(argv[i])) {
                        argv[i] = argv[i].replace("exp", "").replace("(", "").replace(")", "");
                    }
                    String arg = tempVarPrefix + i;
                    // Each command after argument 0 is preceded by a newline, even when no earlier
                    // command was written.
                    if(i != 0) {
                        preamble += "\n";
                    }
                    preamble += String.format("<Command target=\"%s\" value=\"%s\" />", arg, argv[i]);
                    argv[i] = arg;
                }
                if(i != 0) {
                    args += ",";
                }
                args += argv[i];
            }

            args.replace(",", "");
            preamble.replace("\n", "");

            callInfo.args = args;
            callInfo.preamble = preamble;
        }

        return callInfo;
    }

    /**
     * Is false only when the line ended with "}".
     */
    private static boolean isStatementEnd(String line, boolean statementEnd, boolean blockStart) {
        return statementEnd || !statementEnd && blockStart;
    }

    /**
     * Requires an open function. A lone "}" is empty after stripping, so the length check together
     * with blockEnd is what matches it.
     */
    private static boolean isBlockEnd(String line, boolean blockEnd) {
        return ScriptContext.getInstance().hasLine() && (line.length() == 0 && blockEnd || line.startsWith("endfunction") || line.startsWith("}"));
    }

    private static boolean isElseIf(String line) {
        return line.startsWith("else if");
    }

    /**
     * Returns the leading identifier before the first dot, e.g. "sofa.get(food)" gives "sofa".
     * Returns null when the text does not start with an identifier and a dot, which is how plain
     * calls like "foo(x)" are told apart. The character class also accepts a literal "|".
     */
    private static String getModelName(String line) {
        if(modelPrefixPattern == null) {
            modelPrefixPattern = Pattern.compile("^[a-z|0-9|A-Z|_]+[\\.]");
        }
        Matcher m = modelPrefixPattern.matcher(line);
        if(!m.find()) {
            return null;
        }
        String model = m.group();

        return model.replace(".", "");
    }

    /**
     * Fills model, method and args from the same text, then hoists arithmetic arguments. The
     * returned preamble must therefore be emitted before the element that uses args.
     */
    private static CallInfo parseCommand(String call, int lineIndex) {
        CallInfo ci = new CallInfo();
        ci.model = getModelName(call);
        ci.method = getMethodName(call);
        ci.args = getArgs(call);

        ci = prepareArguments(ci, lineIndex);

        return ci;
    }

    /**
     * A lone "}" (empty after stripping) or an "endif" line closes an if only while ScriptContext
     * has one open.
     */
    private static boolean isEndIf(String line, boolean blockEnd) {
        return ScriptContext.getInstance().hasOpenBlock() && (line.length() == 0 && blockEnd || line.startsWith("endif"));
    }

    /**
     * Values starting with "new " are excluded first, so object creation with arithmetic arguments
     * is not taken as a formula. Outside exp(...), the operator needs at least one space,
     * parenthesis or "*" on each side: "x + 1" matches, "x+1" does not.
     */
    private static boolean isArithmetic(String value) {
        if(value.startsWith("new ")) {
            return false;
        }
        if(isExpression(value)) {
            return true;
        }
        if(arithmeticPattern == null) {
            arithmeticPattern = Pattern.compile("[a-z|0-9|A-Z]+[(\\s)*]+[\\+|\\-|\\*|\\/]+[(\\s)*]+[a-z|0-9|A-Z]");
        }

        return arithmeticPattern.matcher(value).find();
    }

    private static boolean isFunctionStart(String line) {
        return line.startsWith("function");
    }

    /**
     * Returns the first identifier directly followed by "(", without the parenthesis:
     * "ObjectFactory.Sofa(1)" gives "Sofa".
     */
    private static String getMethodName(String call) {
        if(methodNamePattern == null) {
            methodNamePattern = Pattern.compile("[a-z|0-9|A-Z|_]+[(]");
        }

        String mtd = null;
        Matcher m = methodNamePattern.matcher(call);
        if(!m.find()) {
            new RuntimeException("getMtd fail cmd:" + call);
        }
        mtd = m.group();

        if(mtd != null) {
            mtd = mtd.replace("(", "").replace(")", "");
        }

        return mtd;
    }

    /**
     * True when any identifier is directly followed by "(" anywhere in the text; "foo (x)", with a
     * space, is not a call.
     */
    private static boolean isCall(String line) {
        if(callPattern == null) {
            callPattern = Pattern.compile("[a-z|0-9|A-Z|_]+[(]");
        }
        return callPattern.matcher(line).find();
    }

    /**
     * Matches greedily from the first "(" to the last ")", needing at least one character between
     * them, then removes all parentheses. "foo(a, b)" gives "a, b", and "foo()" gives null.
     */
    private static String getArgs(String line) {
        if(parenthesizedPattern == null) {
            parenthesizedPattern = Pattern.compile("[(]+.+[)]");
        }

        String ags = null;
        Matcher m = parenthesizedPattern.matcher(line);
        if(!m.find()) {
            return ags;
        }
        ags = m.group();

        if(ags != null) {
            ags = ags.replace("(", "").replace(")", "");
        }
        return ags.trim();
    }

    private static boolean isVarDecl(String line) {
        return line.startsWith("var");
    }

    /**
     * A value counts as an explicit formula only if it both starts with "exp(" and ends with ")".
     */
    private static boolean isExpression(String expression) {
        return expression.startsWith("exp(") && expression.endsWith(")");
    }

    /**
     * Both patterns are compiled in the same block, so checking one field for null covers both.
     * matches() requires the whole text to be a single call: "sofa.get(food)" matches,
     * "sofa.get(food) + 1" does not.
     */
    private static boolean isObjectMethodCall(String line) {
        if(callWithArgsPattern == null) {
            callWithArgsPattern = Pattern.compile("^[a-z|0-9|A-Z|_]+[\\.]+[a-z|0-9|A-Z|_]+[(]+.+[)]");
            callNoArgsPattern = Pattern.compile("^[a-z|0-9|A-Z|_]+[\\.]+[a-z|0-9|A-Z|_]+[(]+[)]");
        }
        return callWithArgsPattern.matcher(line).matches() || callNoArgsPattern.matcher(line).matches();
    }

    /**
     * A "var" counts as global only while ScriptContext reports no open function; the same
     * declaration inside a function body becomes an ExperimentVar.
     */
    private static boolean isGlobalVar(String line) {
        return line.startsWith("gvar") ||
                (isVarDecl(line) && ScriptContext.getInstance().hasLine() == false);
    }

    /**
     * Any "else" prefix matches, so callers test isElseIf before this.
     */
    private static boolean isElse(String line) {
        return line.startsWith("else");
    }

    private static boolean isNewObject(String expression) {
        return expression.startsWith("new ");
    }

    /**
     * Only comments starting at the very first character are recognized, because convertLine does
     * not trim the line before this check.
     */
    private static boolean isComment(String line) {
        return line.startsWith("//");
    }

    private static boolean isIf(String line) {
        return line.startsWith("if");
    }
}
