/*
 * Branch commands for IF, ELSEIF, ELSE and ENDIF. Optimal links each branch to its sibling and to
 * its ENDIF before the list runs, and execute returns the index to jump to.
 */
package theme_engine.script.CommandParser;

import org.xmlpull.v1.XmlPullParser;

/** &lt;IF judge&gt;, &lt;ELSEIF judge&gt;, &lt;ELSE&gt;, &lt;ENDIF&gt;；跳转位置由 Optimal 填写 */
public class Branch extends Command {

	static final int IF = 0, ELSEIF = 1, ELSE = 2, ENDIF = 3;

	final int kind;
	private final String judge;
	/** 同一层的下一个分支 */
	Branch next;
	/** 本层 ENDIF 的位置 */
	int end;

	Branch(int index, int kind, String judge) {
		super(index);
		this.kind = kind;
		this.judge = judge;
		// Points at the following command until Optimal fills in the real ENDIF position.
		end = index + 1;
	}

	public static Command create(XmlPullParser parser, int index) {
		int kind = "IF".equals(parser.getName()) ? IF : "ELSEIF".equals(parser.getName()) ? ELSEIF
				: "ELSE".equals(parser.getName()) ? ELSE : ENDIF;
		return new Branch(index, kind, attr(parser, "judge"));
	}

	@Override
	protected int execute(CommandExec exec) {
		if (kind == IF)
			return enter(exec);
		// Reaching ELSEIF or ELSE by falling through means an earlier branch has run, so control
		// jumps to end.
		return kind == ENDIF ? index + 1 : end;    //上一个分支执行完毕，跳出
	}

	/** 判断本分支：成立则进入，否则转到下一个分支 */
	private int enter(CommandExec exec) {
		if (kind == ELSE || kind == ENDIF || exec.judge(judge))
			return index + 1;
		// ELSEIF conditions are tried in order, so the first true one wins. With no sibling left,
		// the whole block is skipped; an ENDIF reached through next continues after itself.
		return next == null ? end : next.enter(exec);
	}
}
