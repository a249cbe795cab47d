package com.cmcm.gl.engine.util;

/**
 * Wraps BoundedPool so that each acquire and release runs while holding one private lock, which
 * lets several threads share one capped pool.
 */
public class SynchronizedPool<T> extends BoundedPool<T> {
    private final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (this.lock) {
            Object item = super.acquire();
            return (T) item;
        }
    }

    @Override
    public boolean release(T item) {
        synchronized (this.lock) {
            return super.release(item);
        }
    }
}
