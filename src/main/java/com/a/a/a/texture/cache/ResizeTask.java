/*
 * A Runnable that resizes a load task's sprite to the drawn size in a DecodeResult. That size is
 * set only when decoding produced a bitmap.
 */
package com.a.a.a.texture.cache;

class ResizeTask implements Runnable {
    final DecodeResult result;
    final TextureLoadTask task;

    ResizeTask(TextureLoadTask task, DecodeResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        this.task.sprite.resize(this.result.getSize()[0], this.result.getSize()[1]);
    }
}
