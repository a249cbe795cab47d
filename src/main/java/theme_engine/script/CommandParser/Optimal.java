/*
 * Makes one pass over the commands, using a stack with one level per open IF. It links each branch
 * to the next branch at the same level and sets every branch's end to the index of its ENDIF.
 */
package theme_engine.script.CommandParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 注册前计算 IF/ELSEIF/ELSE/ENDIF 的跳转：每个分支连到同层下一个分支和本层 ENDIF
 */
public final class Optimal {

	private Optimal() {
	}

	public static void optimalJump(List<Command> commands) {
		Stack<List<Branch>> open = new Stack<List<Branch>>();
		for (Command command : commands) {
			if (!(command instanceof Branch))
				continue;
			Branch branch = (Branch) command;
			if (branch.kind == Branch.IF)
				open.push(new ArrayList<Branch>());
			// Branch tags that appear before any IF are ignored.
			if (open.isEmpty())
				continue;
			List<Branch> level = open.peek();
			// Example: for IF(0), ELSE(2), ENDIF(4), IF.next is ELSE, ELSE.next is ENDIF, and
			// every end is 4.
			if (!level.isEmpty())
				level.get(level.size() - 1).next = branch;
			level.add(branch);
			if (branch.kind == Branch.ENDIF)
				for (Branch b : open.pop())
					b.end = branch.index;
		}
		// An IF with no ENDIF gets end equal to the list size, so jumping there ends the function.
		while (!open.isEmpty())
			for (Branch b : open.pop())
				b.end = commands.size();
	}
}
