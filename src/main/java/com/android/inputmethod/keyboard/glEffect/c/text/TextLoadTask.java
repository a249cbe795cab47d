/*
 * Runnable carrying drawText's position, string and rasterized texture. When run, it fills a
 * Particle from Particle.obtain() with them, tags it with the string, and adds it to the owning
 * TextEffect.
 */
package com.android.inputmethod.keyboard.glEffect.c.text;

import com.cmcm.gl.engine.c3dengine.sprite2.Particle;
import com.cmcm.gl.engine.texcache.TextTexture;

class TextLoadTask implements Runnable {
    final float posX;
    final float posY;
    final String text;
    final TextTexture bitmap;
    final TextEffect owner;

    TextLoadTask(TextEffect owner, float posX, float posY, String text, TextTexture bitmap) {
        this.owner = owner;
        this.posX = posX;
        this.posY = posY;
        this.text = text;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Particle particle = Particle.obtain();
        particle.getPosition().x = posX;
        particle.getPosition().y = posY;
        particle.setTag(text);
        particle.texture = bitmap;
        // Once added, the particle is among the items that TextDrawable.prepare walks.
        owner.addItem(particle);
    }
}
