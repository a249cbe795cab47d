/*
 * Three getters describing a theme model: key set, class prefix and path suffix.
 */
package theme_engine;

import java.util.Set;

/** 主题模型描述：元素名集合、元素类的包前缀、主题文件的位置 */
public interface ModelDescriptor {
	String getEntityFullClassnamePrefix();

	Set<String> getModelKeySet();

	String getPathSuffix();
}
