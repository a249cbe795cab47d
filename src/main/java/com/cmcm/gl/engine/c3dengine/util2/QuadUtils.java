/*
 * Builds a flat quad on a Model2 from four vertex indices as two triangles, a-c-b and a-d-c, with
 * indices cast to short.
 */
package com.cmcm.gl.engine.c3dengine.util2;

import com.cmcm.gl.engine.c3dengine.display.Model2;

public class QuadUtils {

	/**
	 * 用两个三角形拼接一个平面Model
	 * @param floor Model原型
	 */
	public static void addQuad(Model2 floor, int a, int b, int c, int d) {
		floor.faces().addFace((short) a, (short) c, (short) b);
		floor.faces().addFace((short) a, (short) d, (short) c);
	}
}
