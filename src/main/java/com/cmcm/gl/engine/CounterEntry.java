/*
 * Pooled record of one counted type, its hit count and a size log; obtain and recycle reuse
 * instances through one static CounterPool shared by all callers.
 */
package com.cmcm.gl.engine;

class CounterEntry {

    public String type;
    public int times;
    public String log;

    private static CounterPool pool = new CounterPool();

    public static CounterEntry obtain() {
        return (CounterEntry) pool.acquire();
    }

    public static void recycle(CounterEntry counterEntry) {
        pool.release(counterEntry);
    }
}
