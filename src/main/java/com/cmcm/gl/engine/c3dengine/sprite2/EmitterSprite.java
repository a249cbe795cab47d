/*
 * Draws many copies of one sprite-sheet animation, each at its own position and with its own start
 * time, through the single mesh inherited from Sprite. spawnAt queues a pooled Particle, or posts
 * a PositionTask when called off the main thread. Each onDrawChildStart then picks every
 * particle's frame from its age, moves the mesh to that particle's position plus the shared offset
 * and draws it. Particles that have run past the last frame are recycled.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;

import java.util.ArrayList;

public class EmitterSprite extends Sprite {
    private ArrayList<Particle> items = new ArrayList<Particle>();
    private ArrayList<Particle> finished = new ArrayList<Particle>();

    private void addItem(Particle particle) {
        items.add(particle);
    }

    @Override
    public void onDrawStart() {
        //frames are chosen per particle in onDrawChildStart
    }

    /**
     * Because all particles share one mesh, the frame and position are rewritten right before each
     * dispatchDraw. Finished particles are gathered first and removed only after the loop, since
     * removing inside it would shift indices and skip the next particle.
     */
    @Override
    public void onDrawChildStart() {
        for (int i = 0; i < items.size(); i++) {
            Particle particle = items.get(i);
            // A start time of 0 means the particle has not been drawn yet, so its clock starts at
            // its first draw rather than at spawn.
            if (particle.getStartTime() == 0) {
                particle.setStartTime(SystemClock.uptimeMillis());
            }

            int frameIndex = framesElapsed(particle.getStartTime());
            if (frameIndex < getFrameCount()) {
                setFrame(frameIndex);
                TexturedSprite mesh = getMesh();
                mesh.position().set(particle.getPosition().x+getOffset().x, particle.getPosition().y+getOffset().y, 0);
                mesh.dispatchDraw();
            }else {
                finished.add(particle);
            }
        }

        for (int i = 0; i < finished.size(); i++) {
            Particle finish = finished.get(i);
            items.remove(finish);
            finish.recycle();
        }
        finished.clear();
    }

    /**
     * Off the main thread the coordinates are wrapped in a PositionTask and posted to FrameClock.
     * Its run calls spawnAt again, so items is only changed where isMainThread() holds.
     */
    public void spawnAt(float centX, float centY) {
        if (FrameClock.isMainThread()) {
            Particle particle = Particle.obtain();
            particle.getPosition().x = centX;
            particle.getPosition().y = centY;
            addItem(particle);
        } else {
            PositionTask task = new PositionTask(this, centX, centY);
            FrameClock.getInstance().post(task);
        }

    }
}
