/*
 * Spawns pooled particles at a steady rate counted in frames. reset2 fills the pool with inactive
 * particles. Each onDrawStart activates enough idle particles to keep pace, updates the active
 * ones, and requests another frame. Once finished is set and no particle is still alive,
 * onFinished fires.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import android.os.SystemClock;

public class ParticleSpawner extends ParticleEmitter2 implements ParticleProperties {

	private float spawnInterval;
	private int spawnedCount = 0;

	protected float particleSize = 100f;

	private float elapsed = 0;

	private boolean finished = false;
	private long endTimeMs = 0;
	private boolean ended = false;

	public ParticleSpawner(int count, float particleSize, int perSecond, int durationMs) {
		super(count, true);
		setTextureIndex(perSecond);// per second
		setMaxCount(durationMs);
		this.particleSize = particleSize;
		reset2();
	}

	public static ParticleSpawner create(int perSecond, int durationMs, float particleSize){
		// Pool size is the total spawned over the duration. For example, 2000 ms at 20 per second
		// gives 40 particles.
		float spawnTotal = durationMs*perSecond/1000f;
		int spawnBank = (int) Math.ceil(spawnTotal);
		return new ParticleSpawner(spawnBank, particleSize, perSecond, durationMs);
	}

	@Override
	public void onDrawStart() {
		super.onDrawStart();

		long currentMs = SystemClock.uptimeMillis();
		if(endTimeMs != 0 && currentMs > endTimeMs){
			finished = true;
		}

		// elapsed counts frames and is reduced by spawnInterval for each spawn. For example, with
		// an interval of 3.125, reaching 4 spawns one particle and leaves 0.875.
		elapsed++;
		float ellapsedFrames = elapsed;

		if(!finished && ellapsedFrames > spawnInterval){
			float spawn = (float)Math.floor(ellapsedFrames/spawnInterval);
			int size = particles2.size();
			int newSpawn = 0;
			// Takes the first inactive particles in list order. If none are idle, nothing spawns
			// and elapsed keeps growing.
			for (int i = 0; i < size && newSpawn < spawn; i++){
				Particle p = particles2.get(i);
				if(p.isActive())continue;
				newSpawn++;
				p.setActive(true);
				p.setFrame(colors[spawnedCount%colors.length]);
				spawnedCount++;
				elapsed -= spawnInterval;
				p.resetPosition();
			}
		}


		// Once ended is set, later frames skip updates, so onFinished runs only once.
		if(finished && ended)return;

		boolean alive = false;
		for(Particle p : particles2){
			if(p.isActive()){
				boolean pActive = p.update(currentMs);
				if(pActive)alive = true;
			}
		}

		if(finished && !alive){
			ended = true;
			onFinished();
		}else{
			invalidate();
		}
	}

	public Particle createParticle(int index){
		return new Particle(this, index, particleSize);
	}

	@Override
	public void setTextureIndex(int index) {
		// Converts a rate per second into frames between spawns, assuming about 16 ms per frame.
		// For example, 20 per second gives 3.125 frames.
		spawnInterval = 1000f/(float)index/16f;
		elapsed = 0;
	}

	public void reset2(){
		ended = false;
		int size = colors.length;
		if(particles2.size() == 0) {
			for (int i = 0; i < this.getCount(); i++) {
				Particle p = createParticle(i);
				p.setActive(false);
				p.setFrame(colors[i%size]);
				particles2.add(p);
			}
		}else{
			int len = particles2.size();
			for(int i = 0; i < len; i++){
				Particle p = particles2.get(i);
				p.setActive(true);
				p.resetPosition();
				p.setFrame(colors[i%size]);
			}
		}
	}

	public void onFinished(){}

}
