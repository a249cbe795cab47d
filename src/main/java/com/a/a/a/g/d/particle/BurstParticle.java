/*
 * Drives one particle that falls inward. Launch places it on a random direction at a distance
 * chosen from its lifetime and speed, with a constant pull back toward the origin. Each update
 * call then advances it one frame until it comes near the centre or runs past its frame budget.
 * Update does nothing until launch has set alive, and deactivate hides the target.
 */
package com.a.a.a.g.d.particle;

import com.cmcm.gl.engine.c3dengine.particle.controller.Controller;
import com.elbelix.script.app.scene.visuals.RandomRange;

public class BurstParticle extends Controller {
    private boolean alive = false;
    private float initialSpeed = 0.0f;
    private float velocityX = 0.0f;
    private float velocityY = 0.0f;
    private float velocityZ = 0.0f;
    private float accelerationX = 0.0f;
    private float accelerationY = 0.0f;
    private float accelerationZ = 0.0f;
    private int ageFrames = 0;
    private int lifetimeFrames = 100;

    public BurstParticle(float speed) {
        this.initialSpeed = speed;
    }

    @Override // com.cmcm.gl.engine.c3dengine.particle.controller.Controller
    public void update() {
        if (this.alive) {
            this.ageFrames++;
            float distance = (float) Math.sqrt(Math.pow(target.getY(), 2.0d) + Math.pow(target.getX(), 2.0d));
            // Arrival uses only the x-y distance; within 50 units the particle stops, and z is
            // ignored.
            if (distance <= 50.0f) {
                deactivate();
            } else if (this.ageFrames >= this.lifetimeFrames) {
                deactivate();
            } else {
                // Velocity grows before the position moves, so the first frame already moves by
                // one acceleration step.
                this.velocityX += this.accelerationX;
                this.velocityY += this.accelerationY;
                this.velocityZ += this.accelerationZ;
                target.setX(target.getX() + this.velocityX);
                target.setY(target.getY() + this.velocityY);
                target.setZ(target.getZ() + this.velocityZ);
            }
        }
    }

    public void launch(int age, int lifespan) {
        // Lifetime is random between 1 and lifespan minus age, e.g. age 20 and lifespan 100 give
        // at most 80 frames.
        this.lifetimeFrames = (int) RandomRange.between(1.0f, lifespan - age);
        this.ageFrames = 0;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        // Dividing by a random 1 to 5 varies speed, e.g. initial speed 10 gives between 2 and 10.
        float speed = this.initialSpeed / RandomRange.between(1.0f, 5.0f);
        float direction = RandomRange.between(0.0f, 6.2831855f);
        // start far enough out that the constant pull brings the particle back to the centre
        float distance = this.lifetimeFrames * (this.lifetimeFrames * speed) / 2.0f;
        float initX = (float) (distance * Math.sin(direction));
        float initY = (float) (distance * Math.cos(direction));
        target.setX(initX);
        target.setY(initY);
        // Acceleration points opposite the start offset, so velocity builds toward the origin each
        // frame.
        this.accelerationX = -((float) (speed * Math.sin(direction)));
        this.accelerationY = -((float) (speed * Math.cos(direction)));
        target.setRotation(RandomRange.between(0.0f, 360.0f));
        this.alive = true;
        target.setVisible(true);
    }

    public void deactivate() {
        this.alive = false;
        target.setVisible(false);
    }

    public boolean isAlive() {
        return this.alive;
    }
}
