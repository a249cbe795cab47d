/*
 * Per-frame values filled by AnimationParser; colorRamp stays -1 unless given, and the parser
 * never writes origin.
 */
package com.cmcm.gl.engine.c3dengine.animation;

import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.scene.Vector3;

public class Frame {

	public Vector3 position = new Vector3();
	public Vector3 origin = new Vector3();
	public Vector3 scale = new Vector3();
	public RgbaColor color = new RgbaColor();
	public float alpha;
	public float colorRamp = -1f;
}
