/*
 * Notified through FinishCallbackTask after TransitionSprite.loadImage picks a new image.
 */
package com.a.a.a.texture.cache;

interface FinishCallback {
    void onComplete();
}
