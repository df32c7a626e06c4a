package za.co.weldedor.nerocreatures.entity.nyxara;

/**
 * Pure policy for the Prism Stag: its antler lifecycle and its night aura, with no engine and
 * no config, so the balance numbers can be exercised without booting the game.
 *
 * <ul>
 *   <li><b>Antlers</b>: antler stages are a visual growth clock, and only a shed yields items
 *       ({@code ProductTimer} with {@code 3, 4}).</li>
 *   <li><b>The aura</b> is live only while a herd of three or more grown Stags stands in the
 *       dark, and only the lead Stag's aura reaches the players, so many Stags never multiply
 *       one aura.</li>
 * </ul>
 */
public final class PrismStagRules {

    private PrismStagRules() {}

    // antlers: the shed cycle and the shed yield
    public static final int DEFAULT_SHED_TICKS = 12000;      // ~10 minutes per shed
    public static final int MIN_SHED_TICKS = 1200;           // ~60s floor under a mistuned interval
    public static final int ANTLER_STAGES = 3;
    public static final int MAX_VISUAL_STAGE = 2;
    public static final int GROWTH_INTERVAL = 20;            // ~1s antler-growth pass

    public static final int SHED_BASE = 2;                   // base items per shed, before roll scaling
    public static final int SHED_CAP = 4;
    public static final int SHED_POSE_TICKS = 20;

    // the aura: dormant unless at least three grown Stags form a herd
    public static final int AURA_INTERVAL = 80;              // ~4s herd evaluation
    public static final double HERD_RADIUS = 10.0;
    public static final int MIN_HERD = 3;
    public static final double AURA_RADIUS = 8.0;
    public static final double AURA_MAX_RADIUS = 12.0;
    public static final int AURA_EFFECT_TICKS = 100;         // short refresh
    public static final int AURA_AMPLIFIER = 0;              // regeneration I
    public static final int AURA_MAX_PLAYERS = 8;            // hard cap on players per pass
    public static final int AURA_POSE_TICKS = 30;
    public static final int FORM_AURA = 1;                   // visual form id: the aura is live

    /** Defensive shed interval: the default when unset, otherwise floored at {@link #MIN_SHED_TICKS}. */
    public static int shedTicks(int configuredTicks) {
        // 0 or negative gives 12000; 500 is raised to 1200; 24000 is kept as is.
        return configuredTicks <= 0 ? DEFAULT_SHED_TICKS : Math.max(MIN_SHED_TICKS, configuredTicks);
    }

    /** The visual antler stage for a shed-timer stage (0 is a valid, shed-away state). */
    public static int visualStage(int timerStage) {
        // Clamps to 0..2, for example -1 gives 0 and 3 gives 2.
        return Math.max(0, Math.min(MAX_VISUAL_STAGE, timerStage));
    }

    /** Whether antlers may be shed: the timer is ready and the Stag is grown. */
    public static boolean mayShed(boolean timerReady, boolean adult) {
        return timerReady && adult;
    }

    /** Items a shed yields: the base times the roll multiplier, never above the cap. */
    public static int shedYield(int baseYield, int productRolls, int cap) {
        // The product is taken in long so large inputs cannot overflow int. Rolls below 1 count as
        // 1. For example, base 2 with 3 rolls gives 6, capped to 4; with 0 rolls it gives 2.
        long scaled = (long) Math.max(0, baseYield) * Math.max(1, productRolls);
        return (int) Math.max(0L, Math.min(Math.max(0, cap), scaled));
    }

    /**
     * The aura is live only when enabled, the sky is dark, and at least {@link #MIN_HERD} grown
     * Stags were counted, so a lone Stag never radiates.
     */
    public static boolean auraLive(boolean enabled, boolean night, int countedAdultStags) {
        return enabled && night && countedAdultStags >= MIN_HERD;
    }

    /** The Stag whose aura reaches the players is the lead of the counted herd (lowest entity id),
     *  so several Stags together emit one aura, not many stacking ones. */
    public static boolean isLeader(int selfId, int lowestCountedId) {
        // Because of <=, a Stag equal to the lowest counted id leads. So does one whose own id is
        // below every counted id.
        return selfId <= lowestCountedId;
    }

    /** The aura radius: the ability-range multiplier reshapes it, clamped between
     *  {@link #AURA_RADIUS} and {@link #AURA_MAX_RADIUS}. */
    public static double auraRadius(double rangeMultiplier) {
        // NaN or infinite multipliers count as 1.0, giving 8. A multiplier of 1.25 gives 10, 2.0
        // gives 16 capped to 12, and 0.5 gives 4 raised to 8, so traits can widen the aura but
        // never shrink it.
        double scaled = AURA_RADIUS * (Double.isFinite(rangeMultiplier) ? rangeMultiplier : 1.0);
        return Math.max(AURA_RADIUS, Math.min(AURA_MAX_RADIUS, scaled));
    }

    /** Never more than the cap, however many players the radius sweep finds. */
    public static int take(int found, int max) {
        // Negative counts give 0. For example, 12 found with max 8 gives 8.
        return Math.max(0, Math.min(found, max));
    }
}
