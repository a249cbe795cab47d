package com.cmcm.gl.engine.c3dengine.particle;

import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Controls a particle effect
 */
class ParticleStream {

	final ParticleEmitter3 owner;
	
	// spawn pool
	private ArrayList<ParticleInstance> finishedParticles = new ArrayList<ParticleInstance>();
	private ArrayList<ParticleInstance> freeParticles  = new ArrayList<ParticleInstance>();
	private ArrayList<ParticleInstance> liveParticles = new ArrayList<ParticleInstance>();	
	public float duration = 1.0f;
	public boolean active = false;
	
	//Position
	private float emitX;
	private float emitY;	
	private boolean randomDirection = false;
	boolean emitPending = false;
	
	//Timing
	private long startTimeMs = 0;//when the effect was spawned
	private long lastUpdateMs = 0;//last update
	private long lastSpawnMs = 0;
	
	//Spawn rate base
	private int spawnBase;
	//Spawn rate range
	private int spawnRange;
	//Spawn width base
	private float spawnWidthBase;
	//Spawn width range
	private float spawnWidthRange;
	//Spawn height base
	private float spawnHeightBase;
	//Spawn height range
	private float spawnHeightRange;
	//Life base
	private int lifeBase;
	//Life range
	private int lifeRange;
	
	public ParticleStream(ParticleEmitter3 owner) {
		this.owner = owner;
		for (int i = 0; i < owner.maxParticles; i++)
			this.freeParticles.add(new ParticleInstance(owner));
	}
	
	//fill ranged curve'd fields
	private void setupFromOwner(long currentMs){
		if(randomDirection){
			emitX = (float)(Math.random()*ScreenUtil.screenWidth - ScreenUtil.halfScreenWidth)/ScreenUtil.densityRaw;
			emitY = (float)(Math.random()*ScreenUtil.screenHeight - ScreenUtil.halfScreenHeight)/ScreenUtil.densityRaw;
		}
		active = true;
		startTimeMs = currentMs-16;
		lastUpdateMs = currentMs-16;
		lastSpawnMs = currentMs-16;
		//Unpack
		spawnBase = (int)owner.emission.getMin();
		spawnRange = (int)owner.emission.getMax();
		if(!owner.emission.isSigned())spawnRange -= spawnBase;
		duration = owner.duration.getMin();
		lifeBase = owner.life.enabled ? (int)owner.life.getMin() : 0;
		lifeRange = (int)owner.life.getMax();
		if(!owner.life.isSigned())lifeRange -= lifeBase;		
		spawnWidthBase = owner.spawnWidth.getMin();
		spawnWidthRange = owner.spawnWidth.getMax(); 
		if(!owner.spawnWidth.isSigned())spawnWidthRange -= spawnWidthBase;
		spawnHeightBase = owner.spawnHeight.getMin();
		spawnHeightRange = owner.spawnHeight.getMax();
		if(!owner.spawnHeight.isSigned())spawnHeightRange -= spawnHeightBase;
	}
	
	/** 
	 * Mark the stream to emit at a position on its next update
	 */
	public ParticleStream emitAt(float px, float py, boolean random){
		this.emitX = px;
		this.emitY = py;				
		this.randomDirection = random;
		this.emitPending = true;
		return this;
	}
	
	/**
	 * Calculate current particle properties or respawn dead particles
	 */
	public void update(){
		
		long currentMs = SystemClock.uptimeMillis();
		if((!active && emitPending)||(!active && owner.paused)){//check if reviving dead streams needed
			//Fill
			setupFromOwner(currentMs);
		}
		
		//Lifetime
		float age = (float)(currentMs-startTimeMs)/duration;
		//Seconds since the last update
		float deltaSeconds = (float)(currentMs-lastUpdateMs)/1000f;
		
		//Evaluate the curves
		float spawnRate = spawnBase + spawnRange*owner.emission.evaluate(age);
		// scale the spawn rate by the time since the last spawn
        int spawnActual = Math.round(spawnRate * ((float)(currentMs-lastSpawnMs)/1000f));
		float spawnWidthActual = spawnWidthBase + spawnWidthRange*owner.spawnWidth.evaluate(age);
		float spawnHeightActual = spawnHeightBase + spawnHeightRange*owner.spawnHeight.evaluate(age);
		spawnWidthActual = ScreenUtil.scaleByX(spawnWidthActual);
		spawnHeightActual = ScreenUtil.scaleByX(spawnHeightActual);
		
		if(spawnActual == 0 && emitPending)spawnActual = 1;
		int lifeActual = (int)(lifeBase + lifeRange*owner.life.evaluate(age));
		
		// Spawn new particles
		if(age < 1f || emitPending == true){
			for(int i = 0; i < spawnActual; i++){
				if(!freeParticles.isEmpty()){
					//spawn here
					Sprite region = owner.regionSource.nextSprite();
					if(region != null){
						ParticleInstance p = freeParticles.remove(0);
						p.start(currentMs, lifeActual, region, emitX, emitY, spawnWidthActual, spawnHeightActual);
						liveParticles.add(p);
					}
				}else{//particle pool exhausted
					break;
				}
			}
			
			//Record last spawn
			if(spawnActual != 0) lastSpawnMs = currentMs;
		}
		
		//Update living particles
		int particles = liveParticles.size();
		for(int i = 0; i < particles; i++){
			ParticleInstance p = liveParticles.get(i);
			if(p.isAlive(currentMs)){
				p.advance(currentMs, deltaSeconds);
			}else{//Kill
				owner.regionSource.release(p.getSprite());//release texture
				p.reset();
				finishedParticles.add(p);
			}
		}
		
		//Manage recycling
		liveParticles.removeAll(finishedParticles);
		freeParticles.addAll(finishedParticles);
		finishedParticles.clear();
		
		//Time
		lastUpdateMs = currentMs;
				
		//check if alive
		if(currentMs - startTimeMs > duration && liveParticles.isEmpty())
			active = false;
		
		emitPending = false;
	}
}
