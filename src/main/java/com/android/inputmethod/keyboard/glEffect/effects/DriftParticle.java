/*
 * Moves one particle of the drift effect. Each reset places it at a random x across the screen,
 * near the top, with a random size and zero alpha. Each update slides it down by the effect's
 * speed while swaying it sideways on a sine wave. Sway, speed and screen width are read through
 * owner.owner, the ParticleEffect, on every call, so changes there take effect at once.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.cmcm.gl.engine.c3dengine.particle.ParticleEmitter2;

class DriftParticle extends com.cmcm.gl.engine.c3dengine.particle.Particle{
    final ParticleSurface owner;

	public DriftParticle(ParticleSurface caller, ParticleEmitter2 pspawner, int index,	float textureRatio) {
		super(pspawner, index, textureRatio);
		owner = caller;
	}
	                  
    private double phase = 0.0;    // 当前摇摆相位角
    private float startX;       // 粒子起始X（横向初始位置）
    private float startY;       // 粒子起始Y（纵向初始位置）

    /**
     * 重置粒子位置
     */
    @Override
	public void resetPosition() {
        // 横向：随机出现在屏幕宽度范围内
        startX = (float) (Math.random() * owner.owner.screenWidth);
        // 纵向：从顶部附近的随机位置开始
        startY = (float) (Math.random() * 15.0f);
        setPosition(startX, startY, 0.0F);
		
        // 随机大小
        float scale = (float) (0.1f + Math.random() * 0.3f);
        sprite.setScaleX(scale);
        sprite.setScaleY(scale);
		// 初始透明
		sprite.setAlpha(0f);
	}

	/**
	 * 更新每个粉末位置（移动）
	 */
	@Override
	public boolean update(long timeDelta) {
        // X：保持横向摇摆（正弦函数）
        x = startX + (float) (Math.sin(phase) * owner.owner.swayAmplitude);
        // Y：只向下移动，永不回头
        y += owner.owner.riseSpeed;
        // With frequency 1, one full sway cycle takes about 180 updates (2π / 0.0349).
        phase += 0.03490658503988659 * owner.owner.swayFrequency; // 约 2°（弧度），柔和摆动

        sprite.setX(x);
        sprite.setY(y);
        sprite.updateTransform();

		elapsed++;


		float progress = elapsed / lifetime;
		// Shifts the life ratio so it turns positive only after 70% of the lifetime: a ratio of
		// 0.85 gives 0.5 and an alpha of 127.5. Before that point, alpha climbs by 7% of its gap
		// to 255 on each update, going from 0 to 17.85 and then to about 34.4.
		progress = (progress - 0.7f) / 0.3f;

		float alpha = sprite.getAlpha();

		if (progress > 0) {
			alpha = (1 - progress) * 255;
		} else {
			float incre = (255 - alpha) * 0.07f;
			alpha = alpha + incre;
		}

		sprite.setAlpha(alpha);

		if (elapsed > lifetime) {
			setActive(false);
			return false;
		}
		return true;
	}

}
