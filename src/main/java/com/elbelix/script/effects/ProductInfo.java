/*
 * Holds one process-wide product id, set from Java through setProductId and read by scripts
 * through getProductId; it is 0 until set.
 */
package com.elbelix.script.effects;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class ProductInfo implements ScriptFunction {
	private static int productId = 0;
	
	public static void setProductId(int value) {
		productId = value;
	}
	
	public static boolean isProductOne() {
		return productId == 1;
	}
	
	@Override
	public ParameterObject invoke(String methodName, ParameterObject... params) {
		ParameterObject object = null;
		
		if ("getProductId".equals(methodName)) {
			object = new ParameterObject(productId);
		}
		
		return object;
	}

}
