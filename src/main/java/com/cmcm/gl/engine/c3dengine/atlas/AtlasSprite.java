/*
 * Builds a tilt-driven layered sprite from a JSON atlas: load parses the "images" array and adds
 * one ImageSprite child per entry, in array order. Readings passed to updateTilt feed a shared
 * SensorTilt, and each prepare pass shifts every child by its own offset scaled by the smoothed
 * tilt, so entries with larger offsets move further.
 */
package com.cmcm.gl.engine.c3dengine.atlas;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.RenderContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AtlasSprite extends DisplayContainer {
	private ImageList imageList;
	private SensorTilt tilt=new SensorTilt();
	/**
	 * Runs only after load has assigned imageList.
	 */
	private void buildChildren() {
		for (int i=0;i<imageList.images.size();i++)
		{
			ImageInfo ii= imageList.images.get(i);
			ImageSprite is=new ImageSprite(this,ii);
			addChild(is);
			
		}
	}
	public abstract Bitmap loadBitmap(String name);

	 private void parseImages(JSONArray images, ImageList imageList) throws JSONException{
	    	 for (int i=0;i<images.length();i++)
	    	 {
	    		 JSONObject jsonObject = images.getJSONObject(i);
	            ImageInfo info =new ImageInfo();
	            info.texture=jsonObject.getString("texture");
	            // Width, height and offset are read as strings and converted by DimensionParser;
	            // offset is optional and is left unset when the key is absent.
	            info.width=com.cmcm.gl.engine.c3dengine.physics.DimensionParser.parseDimension( jsonObject.getString("width"));
	            info.height=com.cmcm.gl.engine.c3dengine.physics.DimensionParser.parseDimension( jsonObject.getString("height"));
	            if(jsonObject.has("offset")){
	            	info.offset=com.cmcm.gl.engine.c3dengine.physics.DimensionParser.parseDimension( jsonObject.getString("offset"));
	            }
	            imageList.images.add(info);
	    	 }
	    }
	
	@Override
	public void prepare(RenderContext context) {
		super.prepare(context);
		if(imageList!=null){
			float[] ang = tilt.getTilt();
			float aspectX = ang[0];
			float aspectY = ang[1];
			for (int i = 0; i < this.numChildren(); ++i) {
				// Assumes every child is an ImageSprite, which is what buildChildren adds.
				ImageSprite sprite = (ImageSprite) this.getChildAt(i);
				final float offsetX = sprite.getInfo().offset;
				// The tilt axes cross over, so the first tilt value drives y and the second drives
				// x; e.g. offset 20 with tilt (0.5, -0.1) gives y 10 and x -2.
				sprite.position().y =  aspectX * offsetX;
				sprite.position().x =  offsetX * aspectY;
			}
		}
	}
	public void updateTilt(float[] values,int type){
		tilt.onSensorChanged(values,type);
	}
	public void load(String jsonAtlas) {
		try {
			JSONObject configuration = new JSONObject(jsonAtlas);
			ImageList sheet = new ImageList();
			
			 parseImages(configuration.getJSONArray("images"), sheet);

			
				// Assigned only after parsing succeeds, so a malformed atlas leaves the previous
				// imageList (null on first load) and prepare then skips the offset pass.
				this.imageList=sheet;
				
				buildChildren();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
