/*
 * Stores released QuadBatch objects sorted by capacity, so obtain returns the smallest one that is
 * large enough and creates a new batch only when none fits.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.GLDebug;

import java.util.ArrayList;

class QuadBatchPool {
    public static int createdCount = 0;
    protected ArrayList<QuadBatch> items = new ArrayList<>();

    public QuadBatchPool() {
    }

    public QuadBatch create(int capacity) {
        GLDebug.npContextCount++;
        QuadBatch item = new QuadBatch(capacity);
        createdCount++;
        return item;
    }

    // Keeps the pool sorted by ascending capacity.
    public boolean release(QuadBatch item) {
        if (item == null) {
            throw new Error("elementPool release error");
        }
        int num = this.items.size();
        int i = 0;
        while (true) {
            if (i >= num) {
                break;
            }
            QuadBatch data = this.items.get(i);
            // Inserts before the first strictly larger capacity, so batches of equal capacity stay
            // in release order.
            if (item.capacity < data.capacity) {
                break;
            }
            i++;
        }
        this.items.add(i, item);
        return true;
    }

    public QuadBatch obtain(int capacity) {
        QuadBatch item;
        int num = this.items.size();
        int i = 0;
        while (true) {
            if (i < num) {
                // Because the list is sorted, the first match is the smallest fit: with capacities
                // 2, 4 and 8, obtain(3) removes the 4, and obtain(10) creates a new batch of
                // capacity 10.
                if (this.items.get(i).capacity >= capacity) {
                    break;
                }
                i++;
            } else {
                i = -1;
                break;
            }
        }
        if (i >= 0) {
            item = this.items.remove(i);
        } else {
            item = create(capacity);
        }
        return item;
    }
}
