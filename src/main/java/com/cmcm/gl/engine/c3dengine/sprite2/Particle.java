/*
 * Pooled record of one animated instance: its position, start time, texture, tag and user data.
 * Particle.obtain takes one from a single static ParticlePool, and recycle clears every field
 * before returning it there.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.texture2.BaseTexture;

public class Particle {
    private Vector3 position = new Vector3();
    public String tag = "";
    private static final ParticlePool pool = new ParticlePool();
    /**
     * 0 marks a particle that has not started; tick and onDrawChildStart stamp it with
     * uptimeMillis on first use.
     */
    public long startTime = 0;
    public BaseTexture texture;
    public Object userData;

    public static Particle obtain() {
        return (Particle) pool.acquire();
    }

    public Vector3 getPosition() {
        return position;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getStartTime(){
        return startTime;
    }

    /**
     * Resetting startTime to 0 makes the next user restart the animation clock instead of
     * inheriting an old age.
     */
    public void recycle(){
        position.zero();
        startTime = 0;
        tag = "";
        userData = null;
        texture = null;
        pool.release(this);
    }

    public Object getUserData() {
        return userData;
    }
}
