/*
 * Turns a drawable reference into an xhdpi PNG path, or returns null.
 */
package com.a.a.a.resource;

public class DrawableItem extends Sprite {

	public String drawableRef;
	public String getDrawablePath(){
		if(null != drawableRef && drawableRef.indexOf("@drawable/") != -1){
			// Example: "@drawable/icon" becomes "res/drawable-xhdpi/icon.png".
			return "res/drawable-xhdpi/".concat(drawableRef.substring("@drawable/".length())+".png");
		}
		return null;
	}
}
