package za.co.weldedor.nerocreatures.entity.tame;

/** Pure Slag Beetle rules: thrown ore is eaten, smelted, and coughed up. */
public final class SlagBeetleRules {
    /** Distance a beetle senses thrown ore (blocks). */
    public static final double FEED_RADIUS = 6.0;
    /** Ticks a freshly dropped item stays reserved. */
    public static final int FRESH_ITEM_TICKS = 40;
    /** Ticks an eaten ore digests before the cough. */
    public static final int DIGEST_TICKS = 200;
    /** How many eaten ores the stomach holds. */
    public static final int STOMACH_CAPACITY = 8;
    /** Chance of each bonus roll adding one extra item. */
    public static final double BONUS_CHANCE = 0.10;
    /**
     * Caps the bonus rolls per smelt, and so the extra items per smelt.
     */
    public static final int MAX_BONUS_ROLLS = 2;
    /** Upper bound for the expected output per eaten ore, in smelt-result units. */
    public static final double MAX_EXPECTED_RATIO = 1.25;

    private SlagBeetleRules() {}

    /** A beetle eats only beetle food thrown by its tamer, and only where griefing rules allow it. */
    public static boolean mayEat(boolean tame, boolean throwerIsOwner, boolean beetleFood, boolean griefingAllowed) {
        return tame && throwerIsOwner && beetleFood && griefingAllowed;
    }

    /**
     * The output ceiling for one smelt: the base count plus at most {@link #MAX_BONUS_ROLLS} extra, capped at 64.
     */
    public static int maxOutput(int baseCount) {
        if (baseCount <= 0) {
            return 0;
        }
        // Base 1 gives 3, and base 63 is capped at 64.
        return Math.min(64, baseCount + MAX_BONUS_ROLLS);
    }

    /** Trait rolls clamp into the range 1–2. */
    public static int bonusRolls(int scaledRolls) {
        // For example, 0 or a negative value gives 1 roll, and 5 gives 2.
        return Math.max(1, Math.min(MAX_BONUS_ROLLS, scaledRolls));
    }

    /** One smelt's output: base plus the bonus rolls that hit, clamped to the {@link #maxOutput ceiling}. */
    public static int outputCount(int baseCount, int bonusHits) {
        if (baseCount <= 0) {
            return 0;
        }
        // Negative hits count as 0. Since hits never exceed 2, the maxOutput cap only bites when
        // the base is above 62.
        int hits = Math.max(0, Math.min(MAX_BONUS_ROLLS, bonusHits));
        return Math.min(baseCount + hits, maxOutput(baseCount));
    }

    /** The expected output per eaten ore. */
    public static double expectedOutput(int baseCount, int scaledRolls) {
        if (baseCount <= 0) {
            return 0.0;
        }
        // Base 1 with two rolls gives 1 + 2 × 0.10 = 1.2.
        return baseCount + bonusRolls(scaledRolls) * BONUS_CHANCE;
    }

    /**
     * Item-claim precedence: any fresh item is reserved; an older one only if it is beetle food with a tamed beetle
     * nearby.
     */
    public static boolean reserved(int itemAgeTicks, boolean isBeetleFood, boolean tamedBeetleNearby) {
        // A fresh item is reserved whatever its type and whether or not a beetle is near.
        if (itemAgeTicks < FRESH_ITEM_TICKS) {
            return true;
        }
        return isBeetleFood && tamedBeetleNearby;
    }
}
