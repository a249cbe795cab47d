package com.elbelix.script.app.scene.visuals;

import java.util.Random;

/** Random numbers for the particle and action code: uniform in a range, a chance, a value spread around a base. */
public class RandomRange {
    private static final Random random = new Random();

    /** Uniform in [min, max). */
    public static float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** True with the given probability (0..1). */
    public static boolean chance(float probability) {
        return random.nextFloat() < probability;
    }

    public static float randomBetween(float min, float max) {
        return between(min, max);
    }

    public static boolean randomChance(float probability) {
        return chance(probability);
    }

    public static float randomFloat(float min, float max) {
        return between(min, max);
    }

    /** base * (1 +- spread), uniform: randomSpread(100, 0.3f) lies in [70, 130). */
    public static float randomSpread(float base, float spread) {
        return base + base * between(-spread, spread);
    }
}
