/*
 * Orders bitmap caches by ascending last-used frame, treating a null cache as frame 0. For
 * example, frames 5 and 9 give -4, so the older entry sorts first.
 */
package com.elbelix.engine.core.widget;

import java.util.Comparator;

class LastUsedComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareLastUsed((BitmapCache) o1, (BitmapCache) o2);
    }

    public int compareLastUsed(BitmapCache lhs, BitmapCache rhs) {
        int left = lhs != null ? lhs.lastUsedFrame : 0;
        int right = rhs != null ? rhs.lastUsedFrame : 0;
        return left - right;
    }

}
