package com.elbelix.engine.core.widget;

class RandomRange {
    final ForceField owner;
    public float     range;
    public float     center;

    public RandomRange(ForceField forceField) {
        this.owner = forceField;
        this.range = 0.0f;
        this.center = 0.0f;
    }

    public void reset() {
        this.range = 0.0f;
        this.center = 0.0f;
    }

    public void setBounds(float f, float f2) {
        this.range = Math.abs(f - f2);
        this.center = Math.max(f, f2);
    }

    public float nextValue() {
        return this.center - (float) (Math.random() * this.range);
    }

    public boolean hasRange() {
        return (this.range == 0.0f && this.center == 0.0f) ? false : true;
    }
}
