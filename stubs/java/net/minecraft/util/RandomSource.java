/* Stand-in for net.minecraft.util.RandomSource: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.util;

/** A seeded random: the same seed gives the same rolls (nextInt, nextFloat, nextDouble, nextBoolean, ...). */
public final class RandomSource extends java.util.Random {
    private RandomSource(long seed) {
        super(seed);
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }
}
