/*
 * A Runnable that TransitionSprite.loadImage posts to FrameClock; when run it calls the stored
 * callback, if there is one.
 */
package com.a.a.a.texture.cache;

class FinishCallbackTask implements Runnable {
    final FinishCallback callback;
    final TransitionSprite sprite;

    FinishCallbackTask(TransitionSprite sprite, FinishCallback callback) {
        this.sprite = sprite;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
