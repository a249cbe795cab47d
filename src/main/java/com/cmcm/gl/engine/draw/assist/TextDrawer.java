/*
 * Draws text using cached text textures. A single line is placed from its baseline. A run of
 * positioned characters is first grouped into lines by exact y value, and each line is drawn at
 * its first glyph's position. The two static lists are scratch state, cleared at the start of each
 * drawChars call.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.Paint;

import com.cmcm.gl.engine.texcache.TextCache;
import com.cmcm.gl.engine.texcache.TextTexture;
import com.cmcm.gl.view.GLES20RecordingCanvas;

import java.util.ArrayList;

public class TextDrawer {
	private static ArrayList<float[]> glyphPositions = new ArrayList<>();
	private static ArrayList<String> glyphChars = new ArrayList<>();

	/**
	 * Linear scan that returns the index of the first row whose y exactly equals _y, or -1 if none
	 * does. There is no tolerance, so 10.0 and 10.01 go into separate rows.
	 */
	private static int findRow(float _y, ArrayList<float[]> rows) {
		for(int ri = 0; ri < rows.size(); ri++) {
			float[] vert = rows.get(ri);
			if(_y == vert[1]) {
				return ri;
			}
		}
		return -1;
	}

	public static void drawTextLine(GLES20RecordingCanvas canvas, String text, float baseX, float baseY, Paint paint) {
		if(text != null && text.length() != 0) {
			TextTexture textTexture = TextCache.obtain(text, paint, canvas);

			if(textTexture != null) {
				float deltaY = -canvas.getCanvasMatrix().stack[canvas.getCanvasMatrix().topIndex + 13];

				// nudge the texture down when it overhangs the canvas bottom by less than 2px
				float alignDeltaY = canvas.getHeight() - (baseY - textTexture.drawY) - textTexture.getHeight() - deltaY;
				// For example, -1.5 raises drawY by 1.5, truncated to an int. An overhang of -3 is
				// left alone.
				if(alignDeltaY < 0 && Math.abs(alignDeltaY) < 2) {
					textTexture.drawY = (int) (textTexture.drawY - alignDeltaY);
				}

				float charX = baseX;
				if(paint.getTextAlign() == Paint.Align.CENTER) {
					// Only centre alignment is adjusted. Right alignment draws the same as left.
					charX -= textTexture.getWidth() / 2.0f;
				}

				float drawX = charX - textTexture.drawX;
				float drawY = baseY - textTexture.drawY;
				canvas.drawTextTexture(textTexture, drawX, drawY, textTexture.shadowed ? null : paint);
			}
		}
	}

	public static void drawChars(GLES20RecordingCanvas canvas, char[] charArray, int offset, int length, float[] verts, Paint paint) {
		// verts holds x,y pairs indexed by absolute character position, so it needs at least 2*end
		// floats.
		int end = offset + length;
		float cx;
		float cy;
		glyphPositions.clear();
		glyphChars.clear();
		for(int i = offset; i < end; i++) {
			cx = verts[2 * i];
			cy = verts[2 * i + 1];
			// A row keeps the x of its first glyph. The x values of later glyphs in the same row
			// are ignored.
			int charRow = findRow(cy, glyphPositions);
			if(charRow == -1) {
				glyphPositions.add(new float[] { cx, cy });
				glyphChars.add(String.valueOf(charArray[i]));
			} else {
				String oldString = glyphChars.get(charRow);
				String newString = oldString + String.valueOf(charArray[i]);
				glyphChars.set(charRow, newString);
			}
		}

		for(int i = 0; i < glyphChars.size(); i++) {
			float[] pos = glyphPositions.get(i);
			drawTextLine(canvas, glyphChars.get(i), pos[0], pos[1], paint);
		}
	}
}
