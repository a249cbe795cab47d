/*
 * Lazily created shared holder for display settings read from Java: a sans-serif typeface, an
 * offset of 0 and a fixed message. No code here changes them after construction, and the script
 * entry point ignores every call.
 */
package com.elbelix.script.effects;

import android.graphics.Typeface;

import java.util.ArrayList;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class ThemeSettings implements ScriptFunction {
	private static ThemeSettings instance;
	
	private Typeface typeface = Typeface.SANS_SERIF;
	
	private ArrayList<String> items = new ArrayList<String> ();
	
    private float offset = 0.0f;
    private String message = "Your phone is optimized now";
	
	public static ThemeSettings getInstance() {
		if (instance == null) {
			instance = new ThemeSettings();
		}
		
		return instance;
	}
	
	public Typeface getTypeface() {
		return typeface;
	}
	
	public float getOffset() {
	    return offset;
	}
	
	public String getMessage(){
	    return message;
	}
	
	@Override
	public ParameterObject invoke(String methodName, ParameterObject... args) {
		return null;
	}

	
}
