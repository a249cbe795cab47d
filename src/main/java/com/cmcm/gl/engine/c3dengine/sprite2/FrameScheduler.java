/*
 * Drives frame-indexed animation for a list of particles without drawing anything itself. Each
 * tick works out every particle's frame from its age and hands it to the subclass's applyFrame. A
 * particle whose age passes frameLimit, or that isFinished reports done, gets the last frame
 * applied once more. It is then removed and recycled back to the pool after the loop.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import android.os.SystemClock;

import java.util.ArrayList;

public abstract class FrameScheduler {
    private int frameLimit = 0;
    private float frameDuration = 1/30f;//默认播放帧率为30fps
    private ArrayList<Particle> items = new ArrayList<Particle>();
    private ArrayList<Particle> finishedItems = new ArrayList<Particle>();

    /**
     * Converts elapsed milliseconds to seconds and rounds to the nearest frame. At the default
     * 1/30 s per frame, 100 ms gives round(3.0) = 3 and 50 ms gives round(1.5) = 2.
     */
    public int framesElapsed(long lastStartTime){
        float duration = (SystemClock.uptimeMillis() - lastStartTime)/1000f;//s
        return Math.round(duration/frameDuration);
    }

    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void setFrameLimit(int frameLimit){
        this.frameLimit = frameLimit;
    }

    public abstract void applyFrame(Particle particle,int frameIndex);

    public boolean isFinished(Particle particle){
        return false;
    }

    public ArrayList<Particle> getItems(){
        return items;
    }

    public void onFinished(Particle particle){
    }

    public void tick(){
        for(int i = 0; i < items.size(); i++){
            Particle particle = items.get(i);
            if(particle.getStartTime() == 0){
                particle.setStartTime(SystemClock.uptimeMillis());
            }

            int frameIndex = framesElapsed(particle.getStartTime());
            // An early finish through isFinished skips onFinished; only running past the frame
            // limit calls it. Both paths apply frame getFrameLimit()-1, so the last frame is shown
            // before removal.
            if(isFinished(particle)){
                applyFrame(particle,getFrameLimit()-1);
                finishedItems.add(particle);
            }else if(frameIndex < getFrameLimit()){
                applyFrame(particle,frameIndex);
            }else {
                applyFrame(particle,getFrameLimit()-1);
                finishedItems.add(particle);
                onFinished(particle);
            }
        }

        // Removal is deferred to here so the index loop above never skips an item. After
        // onFinished the particle is recycled, so its fields are reset and Particle.obtain may
        // hand it out again.
        for(int i = 0; i < finishedItems.size(); i++){
            Particle particle = finishedItems.get(i);
            items.remove(particle);
            particle.recycle();
        }
        finishedItems.clear();
    }

    public void addItem(Particle particle){
        items.add(particle);
    }

    public int getFrameLimit() {
        return frameLimit;
    }
}
