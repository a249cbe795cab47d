package theme_engine.script.CommandParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 脚本函数中的一条命令；每个子类提供 static create(XmlPullParser, int) 供 ThemeXmlParser 反射创建
 */
public abstract class Command {

	/** 在函数命令列表中的位置 */
	protected final int index;

	protected Command(int index) {
		this.index = index;
	}

	/** 执行命令，返回下一条命令的位置，&lt;0 表示结束 */
	protected abstract int execute(CommandExec exec);

	protected static String attr(XmlPullParser parser, String name) {
		return parser.getAttributeValue(null, name);
	}
}
