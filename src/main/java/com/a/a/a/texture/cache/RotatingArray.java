/*
 * Cycles through a fixed array of items. next returns the current item and advances, wrapping to
 * the start; current reads without moving; peekNext returns the item one past current. A null or
 * empty array makes all three return null.
 */
package com.a.a.a.texture.cache;

public class RotatingArray<E> {

    private E[] items;

    private int index;

    public RotatingArray(E ... items) {
        this.items = items;
        this.index = 0;
    }

    public E next() {
        E item = null;
        if (!(items == null || items.length == 0)) {
            item = items[index];
            index = (index + 1) % items.length;
        }
        return item;
    }

    public E current() {
        return (items == null || items.length == 0) ? null : items[index % items.length];
    }

    public E peekNext() {
        E item = null;
        if (!(items == null || items.length == 0)) {
            item = items[(index + 1) % items.length];
        }
        return item;
    }

    public int size() {
        return items == null ? 0 : items.length;
    }
}
