package za.co.weldedor.nerocreatures.entity.asteroid;

/**
 * Pure rules for the Gravity Tether. No loader dependencies.
 */
public final class GravityTetherRules {

    /**
     * Holds constants and static helpers only, so it is never instantiated.
     */
    private GravityTetherRules() {
    }

    // ---------------------------------------------------------------------
    // Latch / hold
    // ---------------------------------------------------------------------

    /** Latch range for choosing which living entities can be hooked. */
    public static final double LATCH_RANGE = 8.0D;
    /** Per-tick pulse period while latched. */
    public static final int PULSE_TICKS = 5;
    /** Latch is cancelled if the held target drifts beyond this distance. */
    public static final double BREAK_DISTANCE = 12.0D;
    /** Instant damage dealt once to the held target on release/break. */
    public static final float BREAK_DAMAGE = 6.0F;
    /** Maximum total hold duration. After this the latch is force-released. */
    public static final int MAX_HOLD_TICKS = 100;
    /** Cooldown after a release. */
    public static final int COOLDOWN_TICKS = 120;

    // ---------------------------------------------------------------------
    // Gravity modes
    // ---------------------------------------------------------------------

    /** Per-mode amount added to the gravity multiplier (see {@link #effectiveGravity}). */
    public static final double LIGHTEN_AMOUNT = -0.7D; // 30% of normal gravity
    /**
     * Both amounts are offsets added to 1.0, not the multiplier itself: LIGHTEN gives 1 - 0.7 =
     * 0.3 and FLIP gives 1 - 1.5 = -0.5.
     */
    public static final double FLIP_AMOUNT    = -1.5D; // reversed, at half strength

    /** The brief window after capture where FLIP applies instead of LIGHTEN. */
    public static final int FLIP_TICKS = 20; // 1s
    /** Probability the gravity roll picks FLIP vs LIGHTEN on capture. */
    public static final double FLIP_CHANCE = 0.35D;

    // ---------------------------------------------------------------------
    // Lease storage (gravity)
    // ---------------------------------------------------------------------

    /** How long a gravity lease lasts (in ticks) after each capture/refresh. */
    public static final int LEASE_TICKS = 30; // 1.5s
    /** Hard cap on simultaneously-tracked leases. */
    public static final int MAX_LEASES = 256;

    // ---------------------------------------------------------------------
    // Animation timing
    // ---------------------------------------------------------------------

    /** Tick (within the ABILITY windup) at which the hook visually launches. */
    public static final int LATCH_TICK = 13;
    /** Total windup clip length in ticks. */
    public static final int ABILITY_CLIP_TICKS = 16;

    // ---------------------------------------------------------------------
    // Particle trail
    // ---------------------------------------------------------------------

    /** How far in front of the holder the strand hangs while held. */
    public static final double HOLD_DISTANCE = 3.5D;
    /** Maximum number of motes sampled along the wire per pulse. */
    public static final int MAX_TRAIL_POINTS = 8;

    // ---------------------------------------------------------------------
    // Mode/windup math
    // ---------------------------------------------------------------------

    /** The visual hook should idle until the animator has reached its launch frame. */
    public static boolean windupDone(long tick) {
        // The tick is counted within the 16-tick windup clip, so ticks 13, 14 and 15 count as
        // done. Any tick past the clip also counts as done.
        return tick >= LATCH_TICK;
    }

    /** Picks the mode from a roll in [0, 1). */
    public static Mode chooseMode(double roll01) {
        // The comparison is strict. A roll of exactly 0.35 gives LIGHTEN, so FLIP covers 35% of
        // the [0, 1) range.
        return roll01 < FLIP_CHANCE ? Mode.FLIP : Mode.LIGHTEN;
    }

    public static double amount(Mode mode, long tick) {
        // The tick is counted from capture. FLIP holds only for ticks 0..19, then falls back to
        // LIGHTEN, so a FLIP capture still ends lightened. A negative tick also gets LIGHTEN.
        return mode == Mode.FLIP && tick >= 0L && tick < FLIP_TICKS
                ? FLIP_AMOUNT
                : LIGHTEN_AMOUNT;
    }

    /** Gravity after applying the given amount to the base value. */
    public static double effectiveGravity(double base, double amount) {
        // Example with base 0.08: LIGHTEN gives 0.08 * 0.3 = 0.024. FLIP gives 0.08 * -0.5 =
        // -0.04, which points the other way at half strength.
        return base * (1.0D + amount);
    }

    // ---------------------------------------------------------------------
    // Lease storage math
    // ---------------------------------------------------------------------

    public static boolean leaseExpired(long now, long expiry) {
        // The expiry tick itself already counts as expired. A lease made at tick 100 ends at 130
        // and is live for ticks 100..129.
        return now >= expiry;
    }

    public static long leaseUntil(long now) {
        // Every capture or refresh resets the expiry to now + 30 rather than extending it.
        return now + LEASE_TICKS;
    }

    public static boolean hasLeaseRoom(int trackedCount) {
        // A new lease is allowed only while fewer than 256 are tracked. At 256 this returns false.
        return trackedCount < MAX_LEASES;
    }

    // ---------------------------------------------------------------------
    // Particle trail math
    // ---------------------------------------------------------------------

    /** Pick how many motes to render along the wire for the given latched distance. */
    public static int trailPoints(double distance) {
        // Gives one mote per 1.5 blocks, rounded up, and clamps negative distance to 0. For
        // example 4.0 gives ceil(2.67) = 3 and 20.0 gives 14. A NaN distance casts to 0.
        int want = (int) Math.ceil(Math.max(0.0D, distance) / 1.5D);
        // The result always falls in 2..8, so a zero distance still draws two motes and 20.0 is
        // capped at 8.
        return Math.max(2, Math.min(MAX_TRAIL_POINTS, want));
    }

    /**
     * LIGHTEN is also the fallback that amount uses once the FLIP window ends.
     */
    public enum Mode { LIGHTEN, FLIP }
}
