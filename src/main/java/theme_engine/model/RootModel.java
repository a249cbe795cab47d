package theme_engine.model;

/** 解析时文件的根，其第一个子节点就是主题 */
public class RootModel extends ModelNode {
}
