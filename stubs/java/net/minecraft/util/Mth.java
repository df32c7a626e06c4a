/* Stand-in for net.minecraft.util.Mth: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.util;

public class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float lerp(float t, float from, float to) {
        return from + t * (to - from);
    }

    /**
     * Exact Math.sin here; vanilla reads a precomputed table, so results differ slightly.
     */
    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }
}
