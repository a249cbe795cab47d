/*
 * Unbounded LIFO pool: acquire pops the last released item or calls createItem when empty. release
 * rejects null with an Error, but it does not reject duplicates.
 */
package com.cmcm.gl.engine.util;

import java.util.ArrayList;

/**
 * item pool
 */
public abstract class ObjectPool<T> {

    private ArrayList<T> pool = new ArrayList<T>();

    public abstract T createItem();

    public boolean release(T item) {
        if (item == null) {
            throw new Error("elementPool release error");
        }
        pool.add(item);
        return true;
    }

    public T acquire() {
        if (pool.isEmpty()) {
            return createItem();
        } else {
            return pool.remove(size() - 1);
        }
    }

    public int size() {
        return pool.size();
    }

}
