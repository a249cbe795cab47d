/*
 * Groups the sprites that draw one key into a scene that is moved, scaled, rotated and faded as a
 * unit. setKey and setCornerKey turn each sprite's own position into an anchor around one shared
 * base position, so updateKeys can give every sprite the same position, scale, rotation and alpha.
 * showPressed and showNormal swap the sprites' atlas regions. Instances come from a static pool
 * through obtain and are cleared by reset when recycled.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.android.inputmethod.keyboard.KeyGeometry;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.KeySprite;
import com.cmcm.gl.engine.atlas.AtlasRect;
import com.cmcm.gl.engine.c3dengine.tween.holder.TweenChildHolder;
import com.cmcm.gl.engine.scene.Vector3;

import java.util.ArrayList;

public class KeyScene {

	private String label = "";

	public KeySprite getFirstKey()
	{
		return firstKey;
	}

	private ArrayList<KeySprite> keys = new ArrayList<KeySprite>();

	private float width;

	/**
	 * The first sprite passed to setKey; its adjusted position is copied into basePosition.
	 */
	private KeySprite firstKey;
	/**
	 * Paired with keys by index: the i-th label region goes to the i-th key sprite.
	 */
	private ArrayList<AtlasRect> pressedLabels = new ArrayList<AtlasRect>();
	private ArrayList<AtlasRect> normalLabels = new ArrayList<AtlasRect>();

	public void setKeyGeometry(KeyGeometry keyGeometry)
	{
		this.keyGeometry = keyGeometry;
	}

	public KeyGeometry getKeyGeometry()
	{
		return keyGeometry;
	}

	private KeyGeometry keyGeometry;

	private Vector3 basePosition = new Vector3();

	/**
	 * Added to basePosition in updateKeys; callers write into it through getPositionOffset.
	 */
	private Vector3 positionOffset = new Vector3();

	private Vector3 rotation = new Vector3();

	private Vector3 scale = new Vector3(1, 1, 1);

	private boolean visible = false;

	/**
	 * Opacity from 0 to 1, scaled to 0..255 when pushed to the sprites.
	 */
	private float alpha = 1;

	private AtlasRect pressedBackground;

	private AtlasRect normalBackground;

	private float height;

	private ArrayList<KeySprite> cornerKeys = new ArrayList<KeySprite>();

	private TweenChildHolder tweenChild = new TweenChildHolder();

	/**
	 * Shared by every scene: recycle resets an instance and releases it here, and obtain hands one
	 * back out.
	 */
	private static KeyScenePool pool = new KeyScenePool();

    public static void recycle(KeyScene keyScene)
    {
        keyScene.reset();
        pool.release(keyScene);

    }

    public static KeyScene obtain()
    {
        return (KeyScene) pool.acquire();
    }

	public KeyScene()
	{
		reset();
	}
	
	public AtlasRect getNormalBackground() {
		return normalBackground;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	public void setKey(KeySprite keySprite)
	{
		// The first key defines the scene's base position; later keys are anchored relative to it.
		if(keys.size() == 0)
		{
			// The anchor is minus half the width and plus half the height, so subtracting it
			// shifts the position; for example, a 40 by 20 sprite at (0,0) ends at (20,-10), which
			// becomes the base.
			keySprite.setAnchor(-(keySprite.getWidth() / 2.0f), keySprite.getHeight() / 2.0f, 0);
			keySprite.getPosition().subtract(keySprite.getAnchor());
			basePosition.set(keySprite.getPosition());
			firstKey = keySprite;
		}

		if(keys.size() > 0)
		{
			// basePos is the first key's position, which holds the same values as basePosition.
			Vector3 basePos = keys.get(0).getPosition();
			Vector3 thisPos = keySprite.getPosition();

			Vector3 offset = thisPos.copy();
			offset.subtract(basePos);

			// The sprite's offset from the base is kept as its anchor and its position is
			// overwritten with the base, so updateKeys can place all sprites at one point while
			// each keeps its spread.
			keySprite.setAnchor(offset.x, offset.y, offset.z);

			thisPos.set(basePos);
		}

		keys.add(keySprite);
	}

	public void setPressedBackground(AtlasRect rect)
	{
		this.pressedBackground = rect;
	}

	public Vector3 getScale()
	{
		return scale;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public void setVisible(boolean v)
	{
		visible = v;
	}

	public void showPressed()
	{
		// Corner sprites switch only when a pressed background is set; otherwise they keep their
		// current region.
		if(pressedBackground != null)
		{
            for (int i = 0; i < cornerKeys.size(); i++) {
                KeySprite cornerKey = cornerKeys.get(i);
                cornerKey.setController(pressedBackground);            
            }
		}

		// Labels are matched to keys by index, so there must be no more pressed labels than keys;
		// keys beyond the last label keep their region.
		for(int i = 0; i < pressedLabels.size(); i++)
		{
			KeySprite key = keys.get(i);
			AtlasRect rect = pressedLabels.get(i);

			key.setController(rect);
		}
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public void setCornerKey(KeySprite cornerKeyRenderable)
	{
		// Reads width and height, so setWidth and setHeight must come first; for example, 100 by
		// 60 adds (-50, 30, 0) to the anchor and moves the position by (50, -30, 0).
		float halfWidth = width / 2.0f;
		float halfHeight = height / 2.0f;
		final Vector3 anchorOffset = new Vector3(-halfWidth, halfHeight, 0);
		cornerKeyRenderable.getAnchor().add(anchorOffset);
		cornerKeyRenderable.getPosition().subtract(anchorOffset);
		cornerKeys.add(cornerKeyRenderable);
	}

	public void setNormalBackground(AtlasRect rect)
	{
		this.normalBackground = rect;
	}

	/**
	 * Width, height and tweenChild are left as they are, so a recycled scene keeps them until they
	 * are set again.
	 */
	public void reset()
	{
		label= "";
		keys.clear();
		cornerKeys.clear();
		positionOffset.zero();
		rotation.zero();
		basePosition.zero();
		scale.set(1, 1, 1);
		alpha = 1;
		firstKey = null;
		setVisible(false);
		pressedBackground = null;
		normalBackground = null;
		pressedLabels.clear();
		normalLabels.clear();
		keyGeometry = null;
	}

	public Vector3 getBasePosition()
	{
		return basePosition;
	}

	public void showNormal()
	{
	    if (normalBackground != null) {
            for (int i = 0; i < cornerKeys.size(); i++) {
                KeySprite cornerKey = cornerKeys.get(i);
                cornerKey.setController(normalBackground);

            }
        }

		// As in showPressed, there must be no more normal labels than keys.
		for(int i = 0; i < normalLabels.size(); i++)
		{
			KeySprite key = keys.get(i);
			AtlasRect rect = normalLabels.get(i);

			key.setController(rect);
		}
	}

	public void setAlpha(float v)
	{
		alpha = v;
	}

	public void addPressedLabel(AtlasRect rect)
	{
		pressedLabels.add(rect);
	}

	public ArrayList<KeySprite> getKeys()
	{
		return keys;
	}

	public void addNormalLabel(AtlasRect rect)
	{
		normalLabels.add(rect);
	}

	public Vector3 getPositionOffset()
	{
		return positionOffset;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void updateKeys()
	{
		for(KeySprite key : keys)
		{
			// Every sprite gets the same position; the anchors set in setKey and setCornerKey give
			// each its own place around it.
			key.setPosition(
					basePosition.x + positionOffset.x,
					basePosition.y + positionOffset.y,
					basePosition.z + positionOffset.z
			);

			key.setScale(scale.x, scale.y, scale.z);
			key.setRotation(rotation.x, rotation.y, rotation.z);
			// Alpha 0..1 becomes 0..255; for example, 0.5 gives 127.5.
			key.setAlpha(alpha * 255);

			key.markMatrixDirty();
			key.markColorDirty();
		}

        // Corner sprites get the same transform as the label sprites.
        for (KeySprite key : cornerKeys) {
            key.setPosition(
                    basePosition.x + positionOffset.x, 
                    basePosition.y + positionOffset.y,
                    basePosition.z + positionOffset.z);
            
        	key.setScale(scale.x, scale.y, scale.z);
        	key.setRotation(rotation.x, rotation.y, rotation.z);
        	key.setAlpha(alpha * 255);
        	
        	key.markMatrixDirty();
        	key.markColorDirty();
        }

	}

	public TweenChildHolder getTweenChild()
	{
		return tweenChild;
	}
}
