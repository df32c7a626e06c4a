package za.co.weldedor.nerocreatures.entity.glacira;

/**
 * The Frost Lurker's ambush/strike/retreat arithmetic as pure functions, with its tuning values.
 * A landed strike deals damage and freezes the victim; the chase is dropped once the target is past
 * {@link #LEASH} or after {@link #MAX_CHASE_TICKS}.
 */
public final class FrostLurkerRules {

    private FrostLurkerRules() {}

    /** Erupts once a trigger is this close (blocks). */
    public static final double TRIGGER_RADIUS = 1.5;
    /** How often (ticks) it scans for something to ambush. */
    public static final int SCAN_INTERVAL = 4;
    /** Ticks it won't re-bury right after emerging. */
    public static final int REBURY_COOLDOWN_TICKS = 200;
    /** Ticks buried before it gives up waiting. */
    public static final int MAX_LURK_TICKS = 2400;
    /** Ticks telegraphed under its eruption pose before the strike lands. */
    public static final int TELEGRAPH_TICKS = 12;
    /** Length of the eruption pose. */
    public static final int ERUPT_POSE_TICKS = TELEGRAPH_TICKS * 2;

    /** Reach (blocks, squared below) for a strike to land. */
    public static final double STRIKE_REACH = 2.5;
    /** Damage on a landed strike. */
    public static final float STRIKE_DAMAGE = 5.0F;
    /** Freeze ticks past full that a landed strike raises the victim to. */
    public static final int FREEZE_EXTRA_TICKS = 160;
    /** Cap on how far the freeze may climb past its full value. */
    public static final int MAX_FREEZE_OVER_TICKS = 200;

    /** Give up and stop chasing beyond this distance to the target (blocks). */
    public static final double LEASH = 16.0;
    /** Give up the chase after this many ticks. */
    public static final int MAX_CHASE_TICKS = 400;

    /** Hunting radius (blocks) for its hunt of grazers. */
    public static final double HUNT_RADIUS = 12.0;
    /** How often (ticks) it scans for prey. */
    public static final int HUNT_SCAN_TICKS = 100;
    /** Ticks after a kill before it will hunt again. */
    public static final int HUNT_SATIATION_TICKS = 2400;
    /** Give up a hunt after this many ticks with no kill. */
    public static final int HUNT_MAX_CHASE_TICKS = 300;

    /** A landed strike: attacker within {@link #STRIKE_REACH} of the victim. Edge is a hit. */
    public static boolean strikeLands(double distSqr) {
        // Compares squared values: 2.5 blocks gives 6.25, and exactly 6.25 lands. Negative and NaN
        // inputs never land.
        return distSqr >= 0.0 && distSqr <= STRIKE_REACH * STRIKE_REACH;
    }

    /**
     * Freeze ticks after a strike lands: the current freeze raised to at least
     * {@link #FREEZE_EXTRA_TICKS} past full, capped at {@link #MAX_FREEZE_OVER_TICKS} past full.
     */
    public static int freezeTicks(int currentTicks, int ticksToFreeze) {
        // Negative inputs clamp to 0.
        int full = Math.max(0, ticksToFreeze);
        int cap = full + MAX_FREEZE_OVER_TICKS;
        int raised = Math.max(Math.max(0, currentTicks), full + FREEZE_EXTRA_TICKS);
        // Example: with ticksToFreeze 140, full is 140 and the cap is 340. A current value of 100
        // rises to 300; a current value of 400 drops to 340.
        return Math.min(cap, raised);
    }

    /** Stop chasing when the target is off the leash or the chase has run too long. */
    public static boolean dropTarget(double distSqr, long chaseTicks) {
        // Both checks are strict. A target at exactly 16 blocks, or a chase of exactly 400 ticks,
        // is kept.
        return distSqr > LEASH * LEASH || chaseTicks > MAX_CHASE_TICKS;
    }
}
