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

	private KeySprite firstKey;
	private ArrayList<AtlasRect> enterAnimations = new ArrayList<AtlasRect>();
	private ArrayList<AtlasRect> exitAnimations = new ArrayList<AtlasRect>();

	public void setKeyboardView(KeyGeometry keyboardView)
	{
		this.keyboardView = keyboardView;
	}

	public KeyGeometry getKeyboardView()
	{
		return keyboardView;
	}

	private KeyGeometry keyboardView;

	private Vector3 basePosition = new Vector3();

	private Vector3 positionOffset = new Vector3();

	private Vector3 rotation = new Vector3();

	private Vector3 scale = new Vector3(1, 1, 1);

	private boolean visible = false;

	private float alpha = 1;

	private AtlasRect enterAnimation;

	private AtlasRect exitAnimation;

	private float height;

	private ArrayList<KeySprite> cornerKeys = new ArrayList<KeySprite>();

	private TweenChildHolder tweenChild = new TweenChildHolder();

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
	
	public AtlasRect getExitAnimation() {
		return exitAnimation;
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
			keySprite.setAnchor(-(keySprite.getWidth() / 2.0f), keySprite.getHeight() / 2.0f, 0);
			keySprite.getPosition().subtract(keySprite.getAnchor());
			basePosition.set(keySprite.getPosition());
			firstKey = keySprite;
		}

		if(keys.size() > 0)
		{
			Vector3 basePos = keys.get(0).getPosition();
			Vector3 thisPos = keySprite.getPosition();

			Vector3 offset = thisPos.copy();
			offset.subtract(basePos);

			keySprite.setAnchor(offset.x, offset.y, offset.z);

			thisPos.set(basePos);
		}

		keys.add(keySprite);
	}

	public void setEnterAnimation(AtlasRect enterAnim)
	{
		this.enterAnimation = enterAnim;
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

	public void playEnterAnimation()
	{
		if(enterAnimation != null)
		{
            for (int i = 0; i < cornerKeys.size(); i++) {
                KeySprite cornerKey = cornerKeys.get(i);
                cornerKey.setController(enterAnimation);            
            }
		}

		for(int i = 0; i < enterAnimations.size(); i++)
		{
			KeySprite key = keys.get(i);
			AtlasRect animator = enterAnimations.get(i);

			key.setController(animator);
		}
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public void setCornerKey(KeySprite cornerKeyRenderable)
	{
		float halfWidth = width / 2.0f;
		float halfHeight = height / 2.0f;
		final Vector3 anchorOffset = new Vector3(-halfWidth, halfHeight, 0);
		cornerKeyRenderable.getAnchor().add(anchorOffset);
		cornerKeyRenderable.getPosition().subtract(anchorOffset);
		cornerKeys.add(cornerKeyRenderable);
	}

	public void setExitAnimation(AtlasRect anim)
	{
		this.exitAnimation = anim;
	}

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
		enterAnimation = null;
		exitAnimation = null;
		enterAnimations.clear();
		exitAnimations.clear();
		keyboardView = null;
	}

	public Vector3 getBasePosition()
	{
		return basePosition;
	}

	public void playExitAnimation()
	{
	    if (exitAnimation != null) {
            for (int i = 0; i < cornerKeys.size(); i++) {
                KeySprite cornerKey = cornerKeys.get(i);
                cornerKey.setController(exitAnimation);

            }
        }

		for(int i = 0; i < exitAnimations.size(); i++)
		{
			KeySprite key = keys.get(i);
			AtlasRect animator = exitAnimations.get(i);

			key.setController(animator);
		}
	}

	public void setAlpha(float v)
	{
		alpha = v;
	}

	public void addEnterAnimation(AtlasRect keyAnimator)
	{
		enterAnimations.add(keyAnimator);
	}

	public ArrayList<KeySprite> getKeys()
	{
		return keys;
	}

	public void addExitAnimation(AtlasRect keyAnimator)
	{
		exitAnimations.add(keyAnimator);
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
			key.setPosition(
					basePosition.x + positionOffset.x,
					basePosition.y + positionOffset.y,
					basePosition.z + positionOffset.z
			);

			key.setScale(scale.x, scale.y, scale.z);
			key.setRotation(rotation.x, rotation.y, rotation.z);
			key.setAlpha(alpha * 255);

			key.markMatrixDirty();
			key.markColorDirty();
		}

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
