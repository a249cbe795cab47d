package com.cmcm.gl.engine.render2;

import java.util.Comparator;

/**
 * Comparator used for z-sorting render entries by their depth value.
 * Orders entries by descending sort key.
 */
class NodeComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return compareEntries((SortEntry) a, (SortEntry) b);
    }

    /**
     * Compares two sort entries by their z-depth.
     * Entries with larger sort keys come earlier in the output (lower index).
     */
    public int compareEntries(SortEntry a, SortEntry b) {
        if (a.sortKey > b.sortKey) return -1;
        if (a.sortKey < b.sortKey) return 1;
        return 0;
    }
}
