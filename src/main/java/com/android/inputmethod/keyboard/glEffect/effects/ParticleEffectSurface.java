/*
 * A particle surface that always reports itself visible and binds its shader through its
 * ParticleEffect owner.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

class ParticleEffectSurface extends ParticleSurface {
    /**
     * The owner is kept with the ParticleEffect type so onBindShader can call its bindShader. The
     * same object also goes to the parent constructor.
     */
    final ParticleEffect owner2;

    ParticleEffectSurface(ParticleEffect owner, int scanLines, float fadeTime, int maxParticles, int fps) {
        super(owner, scanLines, fadeTime, maxParticles, fps);
        owner2 = owner;
	}

    @Override
    public boolean elementVisible() {
        return true;
    } 

	@Override
	public void onBindShader() {
		owner2.bindShader(this);
	}
}
