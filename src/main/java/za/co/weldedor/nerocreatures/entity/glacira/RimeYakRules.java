package za.co.weldedor.nerocreatures.entity.glacira;

/**
 * Pure, Minecraft-free arithmetic behind the {@link RimeYak}: the cold aura's bounded
 * scan and freeze budget, how much chill each scan adds, and the wool
 * stage/yield/cooldown math.
 */
public final class RimeYakRules {
    private RimeYakRules() {}

    /** Ticks between aura passes; skipped outright when far-ticking. */
    public static final int AURA_INTERVAL = 40;

    /** The aura radius around the yak. */
    public static final double AURA_RADIUS = 6.0;

    /** Hard cap on targets touched per pass, whatever the mob density. */
    public static final int MAX_AURA_TARGETS = 12;

    /** Source water blocks within this many blocks of the yak may freeze. */
    public static final int FREEZE_RADIUS = 2;

    /** At most this many water blocks freeze per aura pass. */
    public static final int MAX_FREEZE_PER_PASS = 1;

    /** Tracked frosted blocks this yak may have at once. */
    public static final int MAX_LIVE_FROSTED = 8;

    /** How long a frosted block stays tracked after it freezes. */
    public static final int FROSTED_TRACK_TICKS = 20 * 60;

    /** The scheduled-melt window after a block freezes. */
    public static final int FROSTED_MELT_MIN_TICKS = 60;

    /**
     * This is the inclusive upper bound of the melt delay. It must not be below
     * FROSTED_MELT_MIN_TICKS, because RimeYak passes their difference plus one to nextInt.
     */
    public static final int FROSTED_MELT_MAX_TICKS = 120;

    /** The frozen ticks a pass raises a non-player to. */
    public static final int MOB_CHILL_TICKS = 100;

    /** Period of the rime-ring particle flourish. */
    public static final int RING_EVERY_TICKS = 100;

    /** Ticks between the breath puffs. */
    public static final int BREATH_EVERY_TICKS = 80;

    /** Wool growth stages; the top stage is a full, shearable coat. */
    public static final int WOOL_STAGES = 3;

    public static final int DEFAULT_WOOL_REGROW_TICKS = 20 * 60 * 5; // five minutes

    /**
     * This is the floor for any configured regrow: 1200 ticks, against the 6000-tick default.
     */
    public static final int MIN_WOOL_REGROW_TICKS = 20 * 60;

    /** Base shears yield before trait rolls, capped by {@link #WOOL_YIELD_CAP}. */
    public static final int WOOL_BASE_YIELD = 2;

    public static final int WOOL_YIELD_CAP = 6;

    /** Growth-timer step in ticks. */
    public static final int GROWTH_STEP = 20;

    public static final int DEFAULT_MILK_COOLDOWN_TICKS = 20 * 60 * 2; // two minutes

    /**
     * This is the floor for any configured milk cooldown: 200 ticks, against the 2400-tick
     * default.
     */
    public static final int MIN_MILK_COOLDOWN_TICKS = 10 * 20;

    /** Length of the shear/milk ability pose. */
    public static final int SHIVER_TICKS = 6;

    /** {@code true} when a squared distance is inside the aura radius. */
    public static boolean inAura(double distanceSq) {
        // The check compares squared values, 36 for a radius of 6, and rejects negative inputs.
        return distanceSq >= 0.0 && distanceSq <= AURA_RADIUS * AURA_RADIUS;
    }

    /**
     * The freeze budget this pass may spend: zero when the pass is not allowed, else the
     * per-pass allowance net of freezes already placed this pass, further capped so the
     * yak never tracks more than {@link #MAX_LIVE_FROSTED} frosted blocks at once.
     */
    public static int freezeBudget(boolean passAllowed, int frozenThisPass, int liveFrosted) {
        if (!passAllowed) {
            return 0;
        }
        // Negative counts are treated as zero. With a per-pass allowance of 1, (true, 0, 7) gives
        // 1 and (true, 0, 8) gives 0.
        int perPass = MAX_FREEZE_PER_PASS - Math.max(0, frozenThisPass);
        int liveRoom = MAX_LIVE_FROSTED - Math.max(0, liveFrosted);
        return Math.max(0, Math.min(perPass, liveRoom));
    }

    /**
     * {@code true} when a water block may freeze: only still source blocks with open
     * air above, and never one a mob stands in.
     */
    public static boolean freezable(boolean stillSource, boolean airAbove, boolean occupied) {
        return stillSource && airAbove && !occupied;
    }

    /**
     * The chill a pass leaves on a non-player: raised toward {@link #MOB_CHILL_TICKS}
     * but never raised past one tick short of full freeze.
     */
    public static int chillTicks(int currentTicksFrozen, int ticksRequiredToFreeze) {
        // The result never lowers an existing chill and never reaches a full freeze. Current 20
        // with 140 required gives 100, with 80 required it gives 79, current 150 with 140 required
        // stays 150, and current 0 with 0 required gives 0.
        int ceiling = Math.max(0, ticksRequiredToFreeze - 1);
        int raised = Math.max(Math.max(0, currentTicksFrozen), MOB_CHILL_TICKS);
        return Math.min(raised, Math.max(ceiling, Math.max(0, currentTicksFrozen)));
    }

    /**
     * The shears yield: the base yield times the trait bonus rolls, hard-capped; zero
     * when the base or cap is not positive.
     */
    public static int woolYield(int base, int bonusRolls, int cap) {
        if (base <= 0 || cap <= 0) {
            return 0;
        }
        // The long product cannot overflow before the cap is applied, and rolls below 1 count as
        // 1. Base 2 with 5 rolls makes 10, which is capped to 6.
        long gross = (long) base * Math.max(1, bonusRolls);
        return (int) Math.min(cap, gross);
    }

    /**
     * Clamp a configured regrow time to at least {@link #MIN_WOOL_REGROW_TICKS}.
     */
    public static int woolRegrowTicks(int loaded) {
        return Math.max(MIN_WOOL_REGROW_TICKS, loaded);
    }

    /**
     * Clamp a configured milking cooldown to at least {@link #MIN_MILK_COOLDOWN_TICKS}.
     */
    public static int milkCooldownTicks(int loaded) {
        return Math.max(MIN_MILK_COOLDOWN_TICKS, loaded);
    }

    /**
     * {@code true} when Coolant Milk is available: an adult with the cooldown spent.
     */
    public static boolean mayMilk(boolean baby, int cooldownTicks) {
        return !baby && cooldownTicks <= 0;
    }

    /**
     * The milk cooldown stepped down by {@code elapsedTicks}, floored at zero.
     */
    public static int coolDown(int cooldownTicks, int elapsedTicks) {
        // A negative elapsed time counts as zero, so the cooldown never rises here. A 2400-tick
        // cooldown stepped by 20 becomes 2380.
        return Math.max(0, cooldownTicks - Math.max(0, elapsedTicks));
    }
}
