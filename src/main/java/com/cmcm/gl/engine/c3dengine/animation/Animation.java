/*
 * Holds the frames and timing read by AnimationParser; scale starts at 1 and is only ever raised.
 */
package com.cmcm.gl.engine.c3dengine.animation;

import java.util.ArrayList;

public class Animation {
	
	public ArrayList<Frame> frames;
	public int speed;
	public int duration;
	
	public float scale = 1f; // 取Frame的x y scale中较大者最为整体的scale

}
