/*
 * Fixed-capacity LIFO pool backed by an array: release pushes an item, and acquire pops the newest
 * one or returns null when empty.
 */
package com.cmcm.gl.engine.util;

public class BoundedPool<T> {
    private final Object[] items;
    private int count;

    public BoundedPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxPoolSize];
    }

    /**
     * Compares by identity, not equals, and only over the first count slots.
     */
    private boolean contains(T item) {
        for (int i = 0; ; i++) {
            if (i >= this.count) {
                return false;
            }
            if (this.items[i] == item) {
                break;
            }
        }
        return true;
    }

    public T acquire() {
        T item = null;
        if (this.count > 0) {
            int i = this.count - 1;
            item = (T) this.items[i];
            this.items[i] = null;
            this.count -= 1;
        }
        return item;
    }

    /**
     * Throws if this exact instance is already pooled. When full it stores nothing and returns
     * false; with capacity 2, a third release returns false.
     */
    public boolean release(T item) {
        if (contains(item)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (this.count < this.items.length) {
            this.items[this.count] = item;
            this.count += 1;
            return true;
        }
        return false;
    }
}
