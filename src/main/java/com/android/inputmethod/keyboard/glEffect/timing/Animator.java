/*
 * Runs an animation clock that slows down and speeds up smoothly: tick() is called each frame and
 * adds real elapsed seconds, scaled by speed, to elapsed. fadeIn() and fadeOut() only set the
 * target state, and tick() eases speed toward 1 or 0 accordingly. The empty onStart() and onStop()
 * hooks fire once per change of the running flag.
 */
package com.android.inputmethod.keyboard.glEffect.timing;

import android.os.SystemClock;

public class Animator {
    private float elapsed;
    private long lastFrameTime = 0;
    private boolean running = true;
    private float speed = 1.0f;
    private int state = 0;

    public void onStop() {
    }

    public void onStart() {
    }

    public void fadeOut() {
        this.state = 1;
    }

    public float getElapsed() {
        return this.elapsed;
    }

    public void fadeIn() {
        this.state = 0;
    }

    public void tick() {
        if (this.state == 0) {
            if (!this.running) {
                this.running = true;
                onStart();
                // Restarting from now keeps the stopped interval out of elapsed.
                this.lastFrameTime = SystemClock.elapsedRealtime();
            }
            if (this.speed != 1.0f) {
                // Closes 20% of the gap per tick, e.g. 0.5 becomes 0.6, then snaps to 1 within
                // 0.02.
                this.speed += (1.0f - this.speed) * 0.2f;
                if (((double) Math.abs(this.speed - 1.0f)) < 0.02d) {
                    this.speed = 1.0f;
                }
            }
        } else if (this.state == 1) {
            if (this.running) {
                this.running = false;
                onStop();
            }
            if (this.speed != 0.0f) {
                // Closes only 1% per tick, so 1.0 becomes 0.99 and the fade-out lasts many frames.
                this.speed += (0.0f - this.speed) * 0.01f;
                if (((double) Math.abs(this.speed)) < 0.02d) {
                    this.speed = 0.0f;
                }
            }
        }
        if (this.speed != 0.0f) {
            long now = SystemClock.elapsedRealtime();
            // The first tick adds nothing to elapsed, since lastFrameTime starts at 0.
            if (this.lastFrameTime == 0) {
                this.lastFrameTime = now;
            }
            this.elapsed = ((((float) (now - this.lastFrameTime)) / 1000.0f) * this.speed) + this.elapsed;
            this.lastFrameTime = now;
        }
    }
}
