package za.co.weldedor.nerocreatures.block;

/**
 * Ephemeral-crust rules: a crust block self-erases on a scheduled block tick, but it can be broken
 * early like any block.
 */
public final class EphemeralCrustRules {
    /** Floor on crust lifetime, in ticks. */
    public static final int MIN_DECAY_TICKS = 20;

    /** Ceiling on crust lifetime: ten minutes, in ticks. */
    public static final int MAX_DECAY_TICKS = 12_000;

    private EphemeralCrustRules() {
    }

    /** Clamp a requested decay to the supported range. */
    public static int clampDecay(int requestedTicks) {
        // For example, 5 becomes 20, 50_000 becomes 12_000, and 600 is kept.
        return Math.max(MIN_DECAY_TICKS, Math.min(MAX_DECAY_TICKS, requestedTicks));
    }

    /**
     * A random tick reverts the crust only when no scheduled decay tick is pending, so a lost
     * scheduled tick can't leave the crust in place forever.
     */
    public static boolean revertOnRandomTick(boolean scheduledTickPending) {
        return !scheduledTickPending;
    }

    /** Breaking a lava/water crust should only leave the source behind when its cell is empty. */
    public static boolean refillAfterBreak(boolean restoresFluid, boolean cellNowEmpty) {
        // An AIR restore never refills, and a cell that already holds another block is left alone.
        return restoresFluid && cellNowEmpty;
    }
}
