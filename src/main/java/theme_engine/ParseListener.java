package theme_engine;

import theme_engine.model.ModelNode;

/** 解析监听器 */
public interface ParseListener{
	void onDocumentStart();//开始解析文件
	void onModelStart(ModelNode child);//进入模型
	void onDocumentEnd();//结束文件的解析
	void onModelEnd(ModelNode child);//结束模型
}
