package com.cmcm.gl.engine.c3dengine.particle;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.particle.curve.BlendMode;
import com.cmcm.gl.engine.c3dengine.particle.curve.ColorCurve;
import com.cmcm.gl.engine.c3dengine.particle.curve.FloatCurve;
import com.cmcm.gl.engine.c3dengine.particle.curve.RangeCurve;
import com.cmcm.gl.engine.c3dengine.particle.curve.SizeCurve;

import java.util.ArrayList;
import java.util.List;

/**
 * Particle Emitter that can be used multiple times with multiple instances.
 */
public class ParticleEmitter3 {
		
	//streams that finished during the current pass
	private ArrayList<ParticleStream> deadParticles = new ArrayList<ParticleStream>();
	//streams ready for next emission
	private ArrayList<ParticleStream> pool = new ArrayList<ParticleStream>();
	//active particle streams
	private ArrayList<ParticleStream> activeParticles = new ArrayList<ParticleStream>();
	
	public FloatCurve delay = null;
	public RangeCurve lifeOffset = null;
	public FloatCurve duration = null;
	public RangeCurve life = null;
	public RangeCurve emission = null;
	public RangeCurve xScale = null;
	public RangeCurve yScale = null;
	public RangeCurve rotation = null;
	public RangeCurve velocity = null;
	public RangeCurve angle = null;
	public RangeCurve wind = null;
	public RangeCurve gravity = null;
	public RangeCurve transparency = null;
	public SizeCurve spawnShape = null;
	public FloatCurve xOffset = null;
	public FloatCurve yOffset = null;
	public RangeCurve spawnWidth = null;
	public RangeCurve spawnHeight = null;
	public ColorCurve tint = null;
	public boolean looping = false;
	public List<String> imageNames = null;
	public BlendMode blendMode = BlendMode.single;
		
	RegionSource regionSource;
	public boolean paused = false;
	private String tag = "ParticleGDXEmitter";
	
	int maxParticles;
	
	public ParticleEmitter3(int maxParticles){
		this.maxParticles = maxParticles;
	}
	
	/**
	 * Update the streams that are still active, pending or paused and move the others to the pool
	 */
	public void recycle(){
		int particles = activeParticles.size();
		for(int i = 0; i < particles; i++){
			ParticleStream p = activeParticles.get(i);
			if((!p.active && !p.emitPending && !paused)){//Ordinary behavior
				deadParticles.add(p);
			}else{
				activeParticles.get(i).update();
			}
		}		
		
		//Remove and reset
		activeParticles.removeAll(deadParticles);
		pool.addAll(deadParticles);
		deadParticles.clear();
	}

	//Take existing stream or generate one; off the GL thread the call is posted to it
	public void emit(float x, float y, boolean random){
		ParticleStream p;
		if(FrameClock.isGlThread()) {
			if (pool.isEmpty()) p = new ParticleStream(this).emitAt(x, y, random);
			else p = pool.remove(0).emitAt(x, y, random);
			activeParticles.add(p);
		}else {
			EmitTask et = new EmitTask(this, x, y, random);
			FrameClock.getInstance().post(et);
		}
	}

	public void setRegionSource(RegionSource ptrs){
		this.regionSource = ptrs;
	}
	
}
