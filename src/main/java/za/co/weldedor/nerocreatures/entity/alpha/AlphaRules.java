package za.co.weldedor.nerocreatures.entity.alpha;

import java.util.List;
import java.util.function.ToIntFunction;

/**
 * Pure alpha-spawn logic, free of Minecraft types: the dice, the weighted pick,
 * the cap arithmetic, and the entity id split used for drop files.
 */
public final class AlphaRules {

    private AlphaRules() {
    }

    /**
     * Whether an alpha rolled on this spawn. {@code roll} is a uniform value in
     * {@code [0, 1)}; the chance is clamped so the comparison is exactly the
     * probability ({@code 0} never alphas, {@code 1} always does).
     */
    public static boolean rolls(double chance, double roll) {
        double c = Math.max(0.0, Math.min(1.0, chance));
        // Strict comparison with a roll in [0, 1): chance 0 is never met, chance 1 always is.
        return roll < c;
    }

    /**
     * The effective per-dimension cap: a non-negative {@code override} replaces
     * the data-file value. Either way it is clamped so a typo can never mean
     * "unlimited".
     */
    public static int effectiveCap(int dataCap, int override) {
        // A negative override means "use the data file value".
        int cap = override >= 0 ? override : dataCap;
        return Math.max(0, Math.min(AlphaSettings.ABSOLUTE_MAX_PER_DIMENSION, cap));
    }

    /** Whether another alpha may spawn given how many already stand in the dimension. */
    public static boolean capAllows(int loaded, int cap) {
        // A cap of 0 disables alphas in the dimension.
        return cap > 0 && loaded < cap;
    }

    /**
     * Weighted pick with a caller-supplied {@code roll} (any int, reduced modulo
     * the total weight), so the choice is deterministic and testable. Weights
     * below 1 count as 1. Returns {@code null} for a null or empty options list.
     */
    public static <T> T pickWeighted(List<T> options, ToIntFunction<T> weight, int roll) {
        if (options == null || options.isEmpty()) return null;
        // Summed as long so that many large weights cannot overflow.
        long total = 0;
        for (T option : options) total += Math.max(1, weight.applyAsInt(option));
        // floorMod keeps negative rolls in range. Example: weights 3 and 1 give total 4; roll -1
        // becomes 3, which picks the second option.
        long point = Math.floorMod(roll, total);
        for (T option : options) {
            point -= Math.max(1, weight.applyAsInt(option));
            if (point < 0) return option;
        }
        return options.get(options.size() - 1);
    }

    /**
     * Splits an entity id into its namespace and path, e.g. {@code minecraft:zombie}
     * into {@code minecraft} and {@code zombie}; an id without a namespace is
     * taken as {@code minecraft}.
     */
    public static String[] dropFileFor(String entityId) {
        int colon = entityId.indexOf(':');
        // An id without a colon gets the minecraft namespace.
        if (colon < 0) return new String[]{"minecraft", entityId};
        return new String[]{entityId.substring(0, colon), entityId.substring(colon + 1)};
    }
}
