package za.co.weldedor.nerocreatures.trait;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/** Pure functions that build and blend hidden genetics. */
public final class Inheritance {

    private Inheritance() {
    }

    /**
     * The two rolls are independent, so both loci can carry the same trait id.
     */
    public static TraitSet fresh(TraitPool pool, RandomSource random) {
        return TraitSet.of(pool.roll(random).id(), pool.roll(random).id());
    }

    /**
     * Stochastic Mendelian inheritance with mutation.
     *
     * <p>Each child chromosome copies one parent chromosome at random
     * ({@code random.nextBoolean()}) — never about weight, so heavier traits do NOT
     * dominate and any allele can recur or skip a generation — and is then replaced by a
     * fresh roll from the pool at {@link TraitPool#mutationChance()}.
     */
    public static TraitSet inherit(TraitPool pool, @Nullable TraitSet first, @Nullable TraitSet second, RandomSource random) {
        // The first parent always feeds locus a and the second feeds locus b, so a missing parent
        // only randomises its own side.
        String a = mutate(pool, pick(pool, first, random), random);
        String b = mutate(pool, pick(pool, second, random), random);
        return TraitSet.of(a, b);
    }

    /** One chromosome handed down from a parent: a random allele if a parent exists, else fresh. */
    private static String pick(TraitPool pool, @Nullable TraitSet parent, RandomSource random) {
        if (parent == null) {
            // With no parent, the chromosome is a fresh roll from the pool, the same as for a wild
            // creature.
            return pool.roll(random).id();
        }
        return random.nextBoolean() ? parent.a() : parent.b();
    }

    /** Occasionally replaces an inherited allele with a fresh roll from the pool. */
    private static String mutate(TraitPool pool, String inherited, RandomSource random) {
        double chance = pool.mutationChance();
        // At zero chance no random value is consumed. A chance of 1 or more always mutates.
        if (chance > 0.0 && random.nextDouble() < chance) {
            return pool.roll(random).id();
        }
        return inherited;
    }
}
