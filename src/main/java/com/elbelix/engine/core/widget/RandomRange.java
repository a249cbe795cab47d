/*
 * Holds the width and upper end of a span of floats: setBounds fixes both, nextValue draws a
 * random value inside them, and hasRange reports whether any span is set.
 */
package com.elbelix.engine.core.widget;

class RandomRange {
    final ForceField owner;
    public float     range;
    public float     max;

    public RandomRange(ForceField forceField) {
        this.owner = forceField;
        this.range = 0.0f;
        this.max = 0.0f;
    }

    public void reset() {
        this.range = 0.0f;
        this.max = 0.0f;
    }

    public void setBounds(float min, float max) {
        // setBounds(5, 2) and setBounds(2, 5) both give range 3 and max 5, so nextValue returns
        // values in (2, 5].
        this.range = Math.abs(min - max);
        this.max = Math.max(min, max);
    }

    public float nextValue() {
        return this.max - (float) (Math.random() * this.range);
    }

    public boolean hasRange() {
        return (this.range == 0.0f && this.max == 0.0f) ? false : true;
    }
}
