/*
 * Reads a whole theme script as UTF-8 text and expands its <Script> tags before parsing. A tag
 * with a name attribute loads that file from the theme folder, runs each line through
 * ScriptConverter and inserts the result after the tag; a tag without it converts the text in its
 * CDATA section and inserts the result after "]]>". Each pass moves fromIndex past the text it
 * inserted, and the loop ends when no tag is left or the shared ScriptContext reports an error.
 * The text is returned as a new UTF-8 stream, or null if an exception reaches the outer catch, and
 * the input stream is closed in every case.
 */
package theme_engine.script.include;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import theme_engine.script.ScriptContext;

/**
 * 脚本预处理类
 */
public class ScriptPreprocessor {
	
	/**【内部】
	 * 脚本预处理
	 * @param stream 原始脚本流文件
	 * @param themeMountPath 主题目录
	 * @return InputStream 经过处理后的脚本流文件
	 */
	public static InputStream preprocess(InputStream stream, String themeMountPath) {
		InputStream inputStream = null;
		try {
			String rstStr = readStreamToString(stream);
			StringBuffer dataStr = new StringBuffer(rstStr);
			int fromIndex = 0;
			do{
				//第一先判断是否有错。如果有，则返回不处理
				if(ScriptContext.getInstance().isHadError())
					break;
				//先读取名字
				int nameIndex = dataStr.indexOf("<Script", fromIndex);
				// When no tag is found nameIndex is -1, which indexOf treats as 0, so the check
				// below covers both searches.
				int nameIndexEnd = dataStr.indexOf(">", nameIndex);
				if(nameIndex != -1 && nameIndexEnd != -1){
					String nameStr = dataStr.substring(nameIndex, nameIndexEnd).trim();
					// A substring test over the whole opening tag, not a parse of its attributes.
					if(nameStr.contains("name")){
						//包含文件，则展开处理
						int startIndex = nameStr.indexOf("\"") + 1;
						int endIndex = nameStr.indexOf("\"", startIndex);
						String scriptPath = themeMountPath + "/theme/" + nameStr.substring(startIndex, endIndex).trim();
						File file = new File(scriptPath);
						InputStream scriptStream = null;
						try {
							// Compares canonical paths, so a name using ".." to leave the theme
							// folder fails here.
							if(!isInsideFolder(new File(themeMountPath + "/theme"), file))
								throw new IOException("script file is outside the theme folder: " + scriptPath);
							scriptStream = new FileInputStream(file);
						    String scriptStr = readStreamToString(scriptStream);
						    StringBuffer fileDataStr = convertLines(scriptStr);
						    // A self-closing tag gets the text right after its '>'; otherwise it
						    // goes after the matching "</Script>", which is 9 characters long.
						    if(dataStr.substring(nameIndexEnd - 1, nameIndexEnd).equals("/"))
						    {
						    	dataStr.insert(nameIndexEnd + 1, fileDataStr.toString());
						    	// E.g. '>' at 20 and 50 inserted characters filling 21..70: the
						    	// next search starts at 70.
						    	fromIndex = nameIndexEnd + fileDataStr.length();
						    }
						    else
						    {
						    	nameIndexEnd = dataStr.indexOf("</Script>", nameIndex);
						    	dataStr.insert(nameIndexEnd + 9, fileDataStr.toString());
						    	fromIndex = nameIndexEnd + fileDataStr.length() + 1;
						    }
						}catch (Exception e) {
							e.printStackTrace();
							//跳过无法展开的标签，避免重复处理同一个标签
							fromIndex = nameIndex + 1;
						}finally {
							if(scriptStream != null){
								try {
									scriptStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						
					}else{
						//不包含，则转换
						int cdataStart = dataStr.indexOf("<![CDATA[", fromIndex);
						int cdataEnd = dataStr.indexOf("]]>", fromIndex);
						if(cdataStart != -1 && cdataEnd != -1){
							// Skips the 9 characters of "<![CDATA[".
							String contentStr = dataStr.substring(cdataStart + 9, cdataEnd);
							StringBuffer fileDataStr = convertLines(contentStr);
						    // The original CDATA stays in place; if convertLines() returned null
						    // here, the exception goes to the outer catch and the method returns
						    // null.
						    dataStr.insert(cdataEnd + 3, fileDataStr.toString());
						    // E.g. cdataEnd 100 and 40 characters inserted at 103..142 give
						    // fromIndex 141.
						    fromIndex = cdataEnd + 1 + fileDataStr.length();
						}else{
							break;
						}
					}
				}else{
					break;
				}
				
			}while(true);
			
			inputStream = new ByteArrayInputStream(dataStr.toString().getBytes("UTF-8"));
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return inputStream;
	}
	
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		// The trailing separator keeps a folder such as "theme2" from passing as inside "theme".
		String folderPath = folder.getCanonicalPath();
		if(!folderPath.endsWith(File.separator))
			folderPath += File.separator;
		return file.getCanonicalPath().startsWith(folderPath);
	}
	
	/**
	 * 读取InputStream将其转换成String类型的返回
	 * @param in
	 */
	private static String readStreamToString(InputStream in)
			throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int readLen = 0;
		while ((readLen = in.read(buf, 0, buf.length)) != -1) {
			baos.write(buf, 0, readLen);
		}
		return new String(baos.toByteArray(), "UTF-8");
	}
	
	/**
	 * Splits on "\n", trims each line and converts it with its index as the line number, keeps
	 * only non-empty results and joins them with "\r\n"; returns null once the shared context
	 * reports an error.
	 */
	private static StringBuffer convertLines(String tempDataStr){
		String[] newDataStr = tempDataStr.split("\n");
		StringBuffer dataStr = new StringBuffer("");
		for(int i = 0; i < newDataStr.length; ++i){
			String str = newDataStr[i];
			str = ScriptConverter.convertLine(str.trim(), i);
			if(ScriptContext.getInstance().isHadError())
			{
				dataStr = null;
				return dataStr;
			}
			
			if(!str.equals("")){
				dataStr.append(str);
				dataStr.append("\r\n");
			}
		}
		// A line marked by setCurrentLine() and never cleared is reported at that line, with its
		// raw text quoted from newDataStr.
		if(ScriptContext.getInstance().hasLine()){
			int index = ScriptContext.getInstance().getCurrentLine();
			String str = "Bin Script";
			ScriptContext.getInstance().addError(str, "syntax error", index, newDataStr[index], "function declared at this line should be wrapped with \"{\" and \"}\".");
			ScriptContext.getInstance().markError();
			dataStr = null;
		}
		else if(ScriptContext.getInstance().hasOpenBlock()){
			// Reports the start line of the innermost block that is still open.
			int index = ScriptContext.getInstance().peekBlockLine();
			String str = "Bin Script";
			ScriptContext.getInstance().addError(str, "syntax error", index, newDataStr[index], "judgement declared at this line should be wrapped with \"{\" and \"}\".");
			ScriptContext.getInstance().markError();
			dataStr = null;
		}
			
		return dataStr;
	}
}
