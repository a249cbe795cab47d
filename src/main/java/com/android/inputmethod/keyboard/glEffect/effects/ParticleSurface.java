/*
 * Spawns DriftParticles for a ParticleEffect and can supply a fallback circle texture. Particle
 * size comes from the owner's particleSize rounded to even pixels. That size is used both for the
 * circle bitmap and as each particle's texture ratio, so the owner must be set before any
 * particles are made.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.cmcm.gl.engine.c3dengine.particle.Particle;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSpawner;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.texture2.BitmapTexture;

class ParticleSurface extends ParticleSpawner{

	public ParticleSurface(ParticleEffect owner, int scanLines,	float fadeTime, int maxParticles, int fps)
	{
		super(scanLines, fadeTime, maxParticles, fps);
        this.owner = owner;
        reset2();
	}
	final ParticleEffect owner;

	final Bitmap createCircleBitmap() {
		// The bitmap is a square of this even size, for example 40 by 40.
		int realSize = ScreenUtil.toEvenPx(owner.particleSize);
		Bitmap ret = Bitmap.createBitmap(realSize,
				realSize, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(ret);
		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(0xFFFFFFFF);

		// The radius is pulled in by two scaled pixels so the antialiased edge stays inside the
		// bitmap.
		c.drawCircle(realSize / 2.0f, realSize / 2.0f, (realSize / 2.0f)
				- ScreenUtil.scaleByX(2), p);
		return ret;
	}

	@Override
	public Particle createParticle(int index) {
		return new DriftParticle(this, this, index,
				ScreenUtil.toEvenPx(owner.particleSize));
	}

	/** The particles need the owner's sizes: they are made once the owner is set, not in the super constructor. */
	@Override
	public void reset2() {
		// While the super constructor runs, the final owner field still reads as null, so that
		// call is skipped and the constructor's own reset2 call does the work.
		if (owner != null) {
			super.reset2();
		}
	}

	/**
	 * Installs a BitmapTexture backed by a CircleBitmapSource built on this surface.
	 */
	public void onRecycled() {
		CircleBitmapSource cbs = new CircleBitmapSource(this);
		texture(new BitmapTexture(cbs));
	}

	
}
