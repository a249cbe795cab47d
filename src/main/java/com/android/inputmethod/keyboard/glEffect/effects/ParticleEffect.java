/*
 * Sets up a drifting-particle layer. The constructor copies sway amplitude, speed, frequency and
 * particle size from the source layer into package fields. It then builds the particle surface,
 * whose particles read those fields and the screen width while they move. prepareRender keeps
 * screenWidth in step with the render item's width. Show and hide switch the surface's texture
 * index between scaleSteps and 0.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.theme.Layer;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;

public class ParticleEffect extends LayerEffect {
    private ParticleSurface pspawner; 

    public ParticleEffect(LayerGroup grp, LayerConfig config) {
        super(grp, config);
        config2 = config;
        swayAmplitude = Layer.getValue(config.sourceLayer.amplitude);
        riseSpeed = Layer.getValue(config.sourceLayer.speed);
        swayFrequency = config.sourceLayer.frequency;
        particleSize = Layer.getValue(config.sourceLayer.size);
        int maxpc = config.scaleSteps;
        int texs = config.repeatCount;
        // Scan lines grow with the particle count times the repeat count, per thousand: 50 and 30
        // give ceil(1.5) = 2.
        int scans = (int) Math.ceil(maxpc * texs / 1000f);
        pspawner = new ParticleEffectSurface(this, scans, 0, maxpc, texs);
        pspawner.setTextures(config.intParams);
        
        
        // without a texture path the particles are drawn as plain circles
        if(config.texturePath == null || config.texturePath.length() == 0)
        	pspawner.onRecycled();
        
        setRenderable(pspawner);
    }

    private LayerConfig config2;
    /**
     * Field initializers run after the super constructor and before the constructor body, so the
     * constructor overwrites these defaults. Only screenWidth keeps its default, until the first
     * prepareRender.
     */
    float swayAmplitude = 30f;         // 滚动振幅
    float riseSpeed = 0.7f;            // 滚动速度
    float swayFrequency = 1.0f;       // 滚动频率
    float screenWidth = 1080; 
    float particleSize = 40;         // 粉末大小
    
    @Override
    public void prepareRender(BaseDrawable d, PooledRenderItem item) {
    	super.prepareRender(d, item);
    	screenWidth = item.width;
    }
    
    

    @Override
    public void onShow() {
    	pspawner.setTextureIndex(config2.scaleSteps);
    }

    @Override
    public void onHide() {
    	pspawner.setTextureIndex(0);
    }
}
