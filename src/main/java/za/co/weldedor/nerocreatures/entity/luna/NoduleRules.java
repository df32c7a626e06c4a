package za.co.weldedor.nerocreatures.entity.luna;

/**
 * Pure, MC-free Nodulekin rules: node growth stages, grazing, seeding, yield and scute shedding.
 */
public final class NoduleRules {
    /** The highest growth stage. */
    public static final int MAX_STAGE = 3;
    /** The default per-graze drop cap. */
    public static final int DEFAULT_YIELD_CAP = 4;
    /** The default full-grow time in ticks (~30 min). */
    public static final int DEFAULT_REGROW_TICKS = 36000;

    /** How often (ticks, ~30 s) a Nodulekin roams to graze the nearest blooming node. */
    public static final int GRAZE_INTERVAL = 600;
    /** Horizontal radius (blocks) a Nodulekin scans for a blooming node to graze on. */
    public static final int GRAZE_RADIUS = 4;
    /** Vertical radius (blocks) for the graze scan. */
    public static final int GRAZE_VERTICAL = 2;

    /** Chance a Nodulekin sheds a scute. */
    public static final float SCUTE_SHED_CHANCE = 0.20F;

    /** Grow only when the config allows and it is not a baby. */
    public static boolean mayGrow(boolean keyOn, boolean baby) {
        return keyOn && !baby;
    }

    /** The result of a graze: the family kept, whether progress resets, and whether it keeps growing. */
    public record GrazeResult(NoduleFamily family, boolean resetProgress, boolean growing) {}

    private NoduleRules() {
    }

    /**
     * Apply a grazed node of {@code found} family to the current form.
     * <ul>
     *   <li>Nothing found, or already ready: the family is kept and growth stops.</li>
     *   <li>No family yet, or the same family: it takes {@code found} and grows.</li>
     *   <li>A different family at stage 0: it switches to {@code found}, resetting progress.</li>
     *   <li>A different family past stage 0: it keeps its own family and grows.</li>
     * </ul>
     *
     * @param current the current family (may be {@code null})
     * @param found   the grazed node's family (may be {@code null})
     */
    public static GrazeResult onGraze(NoduleFamily current, int stage, boolean ready, NoduleFamily found) {
        // A ready creature or a graze with no family never changes family and always stops
        // growing, because this check comes before any family comparison.
        if (found != null && !ready) {
            if (current != null && current != found) {
                // A different family only replaces the current one at stage 0 or below, and
                // progress restarts. Past stage 0 the grazed family is ignored, but growth still
                // continues.
                if (stage <= 0) {
                    return new GrazeResult(found, true, true);
                }
                return new GrazeResult(current, false, true);
            }
            // Reached when there is no current family or the same family is found, so the result
            // is always growing with the grazed family.
            return new GrazeResult(found, false, true);
        }
        return new GrazeResult(current, false, false);
    }

    /**
     * Pick a starting stage from a roll (0–100), so a group is a spread, not a wall of identical
     * adults. Weighted young-heavy. Negatives are normalized by {@link Math#floorMod}.
     */
    public static int seedStage(int roll100) {
        // floorMod folds any int into 0..99. For example, -5 becomes 95, which gives stage 3, and
        // 100 becomes 0, which gives stage 0.
        int r = Math.floorMod(roll100, 100);
        if (r < 45) {
            return 0; // 45% fresh sprout
        }
        if (r < 80) {
            return 1; // 35% young
        }
        if (r < 95) {
            return 2; // 15% maturing
        }
        return 3;     // 5% elder
    }

    /**
     * Pick a regrow-clock fill for a seeded creature, staggering the group so they don't all bloom
     * in lockstep. Returns a progress value in {@code [1, regrowTicks)} keyed by stage, scaled by
     * {@code fraction ∈ [0,1)} — or {@code 0} for stage 0 or a non-positive regrow time. An elder
     * stores {@code regrowTicks}, reading as ripe.
     */
    public static int seedProgress(int stage, int regrowTicks, double fraction) {
        if (stage <= 0 || regrowTicks <= 0) {
            return 0;
        }
        if (stage >= MAX_STAGE) {
            return regrowTicks; // ripe
        }
        double f = Math.max(0.0, Math.min(0.999, fraction));
        // Integer division. With 36000 ticks, perStage is 12000. Stage 1 with fraction 0.5 gives
        // 12000 + 1 + 6000 = 18001. Stage 2 with fraction 0.999 gives 24000 + 1 + 11988 = 35989,
        // which stays below ripe.
        long perStage = regrowTicks / MAX_STAGE; // keep each staged fill below ripe
        // The long arithmetic keeps perStage * stage from overflowing int before the clamp to
        // regrowTicks - 1.
        return (int) Math.min(regrowTicks - 1L, perStage * stage + 1 + (long) (perStage * f));
    }

    /**
     * The family a seeded Nodulekin starts with: none at stage 0, otherwise one of
     * COAL/COPPER/IRON/REDSTONE/LAPIS picked by {@code roll}.
     */
    public static NoduleFamily seedFamily(int stage, int roll) {
        if (stage <= 0) {
            return null;
        }
        NoduleFamily[] common = {
                NoduleFamily.COAL, NoduleFamily.COPPER, NoduleFamily.IRON,
                NoduleFamily.REDSTONE, NoduleFamily.LAPIS
        };
        // floorMod keeps negative rolls in range: -1 picks LAPIS and 5 picks COAL.
        return common[Math.floorMod(roll, common.length)];
    }

    /**
     * Growth ticks earned from {@code elapsed} ticks, slowed by the family's regrow multiplier.
     * Zero without a family or without elapsed time.
     */
    public static int growthTicks(int elapsed, NoduleFamily family) {
        if (elapsed <= 0 || family == null) {
            return 0;
        }
        // A multiplier of zero or below is treated as 1, so this never divides by zero. The
        // integer division drops the remainder: 5 elapsed ticks at multiplier 2 earn 2.
        return elapsed / Math.max(1, family.regrowMultiplier());
    }

    /**
     * The harvest yield: {@code base} times {@code rolls} (at least one roll), capped at {@code cap}.
     * Zero when the base or cap is not positive.
     *
     * @param base  the per-roll yield
     * @param rolls the number of rolls
     * @param cap   the most the harvest may yield
     */
    public static int harvestYield(int base, int rolls, int cap) {
        if (cap <= 0 || base <= 0) {
            return 0;
        }
        // Multiplying in long avoids int overflow before the cap applies. Zero or negative rolls
        // count as one roll. For example, base 3, rolls 2 and cap 4 gives 4.
        long total = (long) base * Math.max(1, rolls);
        return (int) Math.min(cap, total);
    }

    /**
     * Scute shed given a uniform [0,1) roll: a roll below {@link #SCUTE_SHED_CHANCE} sheds.
     * Pure and deterministic in the roll, so it is unit-testable without a level.
     */
    public static boolean shedsScute(float roll) {
        return roll < SCUTE_SHED_CHANCE;
    }
}
