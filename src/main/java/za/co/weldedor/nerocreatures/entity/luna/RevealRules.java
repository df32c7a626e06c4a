package za.co.weldedor.nerocreatures.entity.luna;

/**
 * Pure, MC-free reveal rules: which hidden creatures a reveal pulse highlights, how far it reaches
 * and how many it lights at once.
 */
public final class RevealRules {

    /** The base reveal radius (blocks). */
    public static final double BASE_RADIUS = 10.0D;
    /** A hard ceiling on the reveal reach. */
    public static final double MAX_RADIUS = 16.0D;
    /** The most creatures highlighted in one pulse. */
    public static final int MAX_REVEALED_PER_PULSE = 8;
    /** How long a revealed creature stays glowing (3 s). */
    public static final int GLOW_TICKS = 60;

    private RevealRules() {
    }

    /**
     * Whether an entity should be highlighted: never a player, and otherwise only if it is
     * invisible, burrowed, lurking or tagged.
     */
    public static boolean shouldReveal(boolean isPlayer, boolean invisible, boolean burrowed, boolean lurking,
                                       boolean tagged) {
        // The player check runs first, so a player is never revealed, even while invisible or
        // tagged.
        if (isPlayer) {
            return false;
        }
        return invisible || burrowed || lurking || tagged;
    }

    /**
     * The effective reveal radius for a {@code rangeMultiplier}; a non-finite or non-positive
     * multiplier counts as 1.0, and the result never exceeds {@link #MAX_RADIUS}.
     */
    public static double radius(double rangeMultiplier) {
        double m = Double.isFinite(rangeMultiplier) && rangeMultiplier > 0.0D ? rangeMultiplier : 1.0D;
        // A multiplier below 1 is raised to 1, so the reach never shrinks below BASE_RADIUS. For
        // example, 0.5 gives 10, 1.3 gives 13, and 2 gives 20, which is capped to 16.
        return Math.min(MAX_RADIUS, BASE_RADIUS * Math.max(1.0D, m));
    }

    /** The number of candidates a pulse will highlight, capped at {@link #MAX_REVEALED_PER_PULSE}. */
    public static int take(int candidates) {
        // A negative count yields 0 and never goes below it.
        return Math.max(0, Math.min(candidates, MAX_REVEALED_PER_PULSE));
    }
}
