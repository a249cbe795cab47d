/*
 * Reads animation XML from a stream with a pull parser and builds an Animation with one Frame per
 * Frame element, in document order. Positions are multiplied by ScreenUtil.scaleThird, and the
 * animation's scale is raised to the largest scaleX or scaleY seen. Any exception is printed and
 * ends parsing, keeping the frames read so far. The method closes the stream itself afterwards.
 */
package com.cmcm.gl.engine.c3dengine.animation;

import android.graphics.Color;
import android.util.Xml;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AnimationParser {

	public static Animation parse(InputStream stream) {
		Animation animation = new Animation();
		ArrayList<Frame> frames = null;
		try {
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
			parser.setInput(stream, "UTF-8"); // 设置输入流 并指明编码方式
    		// Counts finished Frame elements; it always equals frames.size(), so each Frame
    		// element appends a new Frame.
    		int countFrame = 0;
			int eventType = parser.getEventType();  
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// If setInput throws before this event, frames stays null and animation.frames
					// ends up null.
					frames = new ArrayList<>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equals("Animation")) {
						// A missing or non-numeric attribute throws here; the outer catch then
						// stops parsing.
						animation.duration = Integer.parseInt(parser.getAttributeValue(null, "Duration"));
						animation.speed = Integer.parseInt(parser.getAttributeValue(null, "speed"));
					} else if (name.equals("Timeline")) {
					} else if (name.equals("Frame")) {
						Frame frame = frameAt(frames, countFrame);
						frame.position.x = Float.parseFloat(parser.getAttributeValue(null, "x"));
						frame.position.x *= ScreenUtil.scaleThird;
						frame.position.y = Float.parseFloat(parser.getAttributeValue(null, "y"));
						frame.position.y *= ScreenUtil.scaleThird;
						frame.scale.x = Float.parseFloat(parser.getAttributeValue(null, "scaleX"));
						frame.scale.y = Float.parseFloat(parser.getAttributeValue(null, "scaleY"));
						// Example: scaleX 1.5 and scaleY 0.8 give 1.5, which beats the initial 1
						// and becomes the scale; a later frame at 1.2 leaves it unchanged.
						float maxScale = Math.max(frame.scale.x, frame.scale.y);
						if (maxScale > animation.scale) {
							animation.scale = maxScale;
						}
						frame.alpha = Float.parseFloat(parser.getAttributeValue(null, "alpha"));
						// Color.parseColor throws IllegalArgumentException for an unknown color
						// string, which ends parsing like any other error.
						frame.color.setColor(Color.parseColor(parser.getAttributeValue(null, "color")));
						// colorRamp is optional; when absent, the frame keeps its default of -1.
						String colorRamp = parser.getAttributeValue(null, "colorRamp");
						if (colorRamp != null) {
							frame.colorRamp = Float.parseFloat(colorRamp);
						}
						countFrame += 1;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		animation.frames = frames;
		return animation;
	}
    
    // Returns the frame at the given index, appending a new one if the list is too short
    public static Frame frameAt(ArrayList<Frame> frames, int index) {
    	// Any index at or past the end appends exactly one frame at the end, whatever the index.
    	Frame frame = null;
    	if (index > frames.size() - 1) {
    		frame = new Frame();
    		frames.add(frame);
    	} else {
    		frame = frames.get(index);
    	}
    	return frame;
    }

    
}
