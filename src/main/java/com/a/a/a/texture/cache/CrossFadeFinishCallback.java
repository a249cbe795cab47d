/*
 * Once the current sprite finishes loading its image, plays the model's transition and advances
 * the owner's sprite rotation.
 */
package com.a.a.a.texture.cache;

class CrossFadeFinishCallback implements FinishCallback {
    final CrossFadeSprite owner;

    CrossFadeFinishCallback(CrossFadeSprite owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        this.owner.model.playTransition();
        this.owner.sprites.next();
    }
}
