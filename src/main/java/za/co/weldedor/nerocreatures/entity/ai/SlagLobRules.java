package za.co.weldedor.nerocreatures.entity.ai;

/**
 * Pure cores of the Magma Wader's lob: range, flight time, arc, cooldown, crust budget and impact
 * classification. Side-effect free so the pacing can be checked without a running entity.
 */
public final class SlagLobRules {
    /** Closest a wader will fire from. */
    public static final double MIN_RANGE = 3.0;
    /** Farthest a wader will fire from. */
    public static final double MAX_RANGE = 14.0;
    /** The wind-up: ticks between starting the throw and the lob leaving. */
    public static final int WINDUP_TICKS = 14;
    /** Ability pose duration while the lob is thrown. */
    public static final int POSE_TICKS = 20;
    /** Fire-cooldown bounds. */
    public static final int COOLDOWN_MIN_TICKS = 80;
    public static final int COOLDOWN_MAX_TICKS = 120;
    /** Flight-time clamp. */
    public static final int MIN_FLIGHT_TICKS = 10;
    public static final int MAX_FLIGHT_TICKS = 24;
    /** Lobs that may be in flight at once before another may be launched. */
    public static final int MAX_IN_FLIGHT = 2;
    /** Most crust blocks a single lob may lay. */
    public static final int MAX_CRUST_PER_LOB = 3;
    /** Most crust blocks that may be live at once. */
    public static final int MAX_LIVE_CRUST = 9;
    /** Lifetime bounds of a crust patch. */
    public static final int DECAY_MIN_TICKS = 600;
    public static final int DECAY_MAX_TICKS = 1200;
    /** Slag-splash damage radius (blocks). */
    public static final double SPLASH_RADIUS = 1.6;
    public static final float SPLASH_DAMAGE = 4.0F;
    /** Fire set on whatever is splashed: 3 s. */
    public static final float IGNITE_SECONDS = 3.0F;

    /** Where a lob may lay crust. */
    public static enum Target {
        AIR,
        LAVA,
        NONE
    }

    private SlagLobRules() {}

    public static boolean inRange(double distance) {
        // Both ends are inclusive: 3.0 and 14.0 may fire.
        return distance >= MIN_RANGE && distance <= MAX_RANGE;
    }

    /**
     * Flight ticks for a throw over {@code distance} blocks: proportional, clamped to
     * {@link #MIN_FLIGHT_TICKS}..{@link #MAX_FLIGHT_TICKS}.
     */
    public static int flightTicks(double distance) {
        // For example, 10 blocks gives 15 ticks, and 3 blocks gives 4.5, which rounds to 5 and
        // clamps to 10. Within firing range flights run 10 to 21 ticks; 24 is only reached past 16
        // blocks.
        int ticks = (int) Math.round(Math.max(0, distance) * 1.5);
        return Math.max(MIN_FLIGHT_TICKS, Math.min(MAX_FLIGHT_TICKS, ticks));
    }

    /**
     * Arc offset (blocks) above the straight line at flight fraction {@code t} ∈ [0,1] — a
     * parabola peaking mid-flight.
     */
    public static double arcHeight(double distance, double t) {
        double tt = Math.max(0.0, Math.min(1.0, t));
        // The parabola equals peak at t = 0.5. At 10 blocks the peak is 1 + 3.5 = 4.5 blocks; it
        // caps at 5 from about 11.4 blocks.
        double peak = 1.0 + Math.min(4.0, distance * 0.35);
        return 4.0 * peak * tt * (1.0 - tt);
    }

    /** Fire cooldown from a uniform {@code random01} ∈ [0,1]. */
    public static int cooldown(double random01) {
        double r = Math.max(0.0, Math.min(1.0, random01));
        // Out-of-range draws clamp first, so the result is always 80..120. A draw of 0.5 gives
        // 100.
        return COOLDOWN_MIN_TICKS + (int) Math.round(r * (COOLDOWN_MAX_TICKS - COOLDOWN_MIN_TICKS));
    }

    /** Lifetime of a crust patch from a uniform {@code random01} ∈ [0,1]. */
    public static int decayTicks(double random01) {
        double r = Math.max(0.0, Math.min(1.0, random01));
        // Same shape as cooldown: the result stays in 600..1200, and 0.5 gives 900.
        return DECAY_MIN_TICKS + (int) Math.round(r * (DECAY_MAX_TICKS - DECAY_MIN_TICKS));
    }

    /** Below the in-flight cap, another lob may be launched. */
    public static boolean mayLaunch(int waderLobsInFlight) {
        // With two lobs in the air a third is held back.
        return waderLobsInFlight < MAX_IN_FLIGHT;
    }

    /**
     * Crust a lob may lay given the budget left under the live cap: zero when griefing is off,
     * capped per lob and by {@link #MAX_LIVE_CRUST}, and never below zero.
     */
    public static int crustBudget(boolean griefingAllowed, int liveWaderCrust) {
        if (!griefingAllowed) return 0;
        // Negative live counts are treated as zero. Live 8 leaves 1, live 9 or more leaves 0, and
        // live 0 allows the full 3.
        return Math.max(0, Math.min(MAX_CRUST_PER_LOB, MAX_LIVE_CRUST - Math.max(0, liveWaderCrust)));
    }

    /**
     * Where a lob may lay crust. A free lava source below is {@link Target#LAVA}; otherwise an empty,
     * unoccupied cell above sturdy ground is {@link Target#AIR}. Anything else is
     * {@link Target#NONE}.
     */
    public static Target classify(boolean belowIsLavaSource, boolean belowOccupied,
            boolean cellIsEmpty, boolean belowIsSturdy, boolean cellOccupied) {
        // Lava wins first: an occupied lava source yields NONE and never falls through to the air
        // test.
        if (belowIsLavaSource) {
            return belowOccupied ? Target.NONE : Target.LAVA;
        }
        if (cellIsEmpty && belowIsSturdy && !cellOccupied) {
            return Target.AIR;
        }
        return Target.NONE;
    }
}
