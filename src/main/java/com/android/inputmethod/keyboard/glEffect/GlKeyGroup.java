/*
 * Holds the key scenes of one keyboard and the texture batch they render into. A scene is filled
 * in through getCurrent() and added by commitCurrent(), which also starts a fresh one. reset()
 * empties the batch and recycles every added scene. Press and release requests made off the GL
 * thread are posted to the frame clock, so scene state only changes on that thread.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.android.inputmethod.keyboard.KeyGeometry;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.KeySprite;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.TextureBatch;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.texture2.BaseTexture;

import java.util.ArrayList;

public class GlKeyGroup {
	private float width=0f;
	private float height=0f;
	
	private TextureBatch layer;
	private ArrayList<KeyScene> items;
	private int capacity;
	private KeyScene current;
	
	public GlKeyGroup(int capacity){
		items=new ArrayList<KeyScene>();
		this.capacity=capacity;
		layer=new TextureBatch(capacity);
		current=KeyScene.obtain();
	}
	
	/**
	 * Linear search by label that returns the first match or null, so a duplicate label hides any
	 * later scene with the same label.
	 */
	public KeyScene findItem(String label){
		for(int n=0;n<items.size();++n){
			KeyScene item=items.get(n);
			if(item.getLabel().equals(label)){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * A null current is skipped, but a new scene is obtained either way.
	 */
	public void commitCurrent(){
		if(current!=null){
			items.add(current);
		}
		current=KeyScene.obtain();
	}
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		if(layer!=null){
			layer.width(width);
			layer.height(height);
		}
	}
	public float getWidth(){
		return width;
	}
	public float getHeight(){
		return height;
	}
	public void showKey(KeyGeometry key){
		if(FrameClock.isOnGlThread()){
			for(int n=0;n<items.size();++n){
				KeyScene item=items.get(n);
				// Matches by reference, not equality, so the geometry must be the same instance
				// the scene was built with; only the first match is pressed.
				if(item.getKeyGeometry()==key){
					item.showPressed();
					break;
				}
			}
		} else {
			FrameClock.getInstance().post(new ShowKeyTask(this,key));
		}
	}
	public void setTexture(BaseTexture texture)
	{
		layer.texture(texture);
	}
	public int getCapacity(){
		return capacity;
	}
	public void hideKey(KeyGeometry key){
		if(FrameClock.isOnGlThread()){
			for(int n=0;n<items.size();++n){
				KeyScene item=items.get(n);
				if(item.getKeyGeometry()==key){
					item.showNormal();
					break;
				}
			}
		} else {
			FrameClock.getInstance().post(new HideKeyTask(this,key));
		}
	}

	/**
	 * Clears the batch's sprite count, returns every added scene to the pool and starts a fresh
	 * current scene.
	 */
	public void reset(){
		layer.setCount(0);
		for(int n=0;n<items.size();++n){
			KeyScene item=items.get(n);
			KeyScene.recycle(item);
		}
		items.clear();
		current=KeyScene.obtain();
	}
	public void onUpdate(){
	}
	public KeyScene getCurrent(){
		return current;
	}
	public void draw(){
		layer.dispatchDraw();
	}
	public ArrayList<KeyScene> getItems(){
		return items;
	}
	public TextureBatch getLayer(){
		return layer;
	}
	public KeySprite getRenderTarget(){
		return layer.nextSprite();
	}
}
