/*
 * Told by TransitionSprite when a non-looping transition finishes.
 */
package com.a.a.a.texture.cache;

interface TransitionListener {
    void onFinished(TransitionSprite transitionSprite);
}
