package za.co.weldedor.nerocreatures.entity.luna;

/**
 * Pure, MC-free Echo Shrike rules — lunge mechanics, hunt-memory decay, and the filter for what
 * counts as fair game.
 */
public final class ShrikeRules {

    /** How far an Echo Shrike can hear, in blocks. */
    public static final int HEARING_RADIUS = 24;

    /**
     * After losing its target, a shrike keeps searching for this long (ticks) before giving up.
     */
    public static final int MEMORY_TICKS = 120;

    /** Goal re-evaluation throttle (ticks). */
    public static final int DECISION_INTERVAL = 10;

    /** Radius (blocks) within which an Echo Shrike hunts moths. */
    public static final double MOTH_HUNT_RADIUS = 12.0D;

    /** Ticks between moth hunt scans (~3 s). */
    public static final int MOTH_SCAN_INTERVAL = 60;

    /** Ticks of rest after making a kill (60 s). */
    public static final int MOTH_SATIATION_TICKS = 1200;

    /** Ticks one continuous moth chase may run before the shrike gives up (15 s). */
    public static final int MOTH_MAX_CHASE_TICKS = 300;

    /** Ticks the lunge pose plays out (~1.3 s). */
    public static final int LUNGE_POSE_TICKS = 26;

    /** The tick into the pose where the leap fires. */
    public static final int LUNGE_LEAP_TICK = 8;

    /** The tick into the pose where the bite lands. */
    public static final int LUNGE_HIT_TICK = 12;

    /** Ticks before the next lunge may begin (~0.7 s). */
    public static final int LUNGE_COOLDOWN_TICKS = 14;

    /** The distance (blocks) that opens the lunge. */
    public static final double LUNGE_START_DISTANCE = 3.0D;

    /** The centre-to-centre reach (blocks) a lunge connects at. */
    public static final double LUNGE_REACH = 3.2D;

    private ShrikeRules() {
    }

    /**
     * Whether a lunge may begin at this squared distance — within melee range, past the cooldown.
     */
    public static boolean mayStartLunge(double distSqr, int cooldown) {
        // Squared distances: the lunge starts at 9 or less, which is 3 blocks.
        return cooldown <= 0 && distSqr <= LUNGE_START_DISTANCE * LUNGE_START_DISTANCE;
    }

    /** Whether the bite connects at this squared distance (centre-to-centre). */
    public static boolean inReach(double distSqr) {
        // 3.2 squared is 10.24, slightly above the start distance of 9, so a target that drifts a
        // little during the wind-up is still bitten.
        return distSqr <= LUNGE_REACH * LUNGE_REACH;
    }

    /**
     * Whether a shrike without a target still searches, given when the target was lost
     * ({@code Long.MIN_VALUE} = never). Lapses after {@link #MEMORY_TICKS}.
     */
    public static boolean stillSearching(long lostAt, long now, boolean hasTarget) {
        // The sentinel must be tested first: now - Long.MIN_VALUE overflows to a negative number,
        // which would pass the check below.
        if (hasTarget || lostAt == Long.MIN_VALUE) {
            return false;
        }
        // The bound is inclusive. A target lost at tick 1000 is still searched for through tick
        // 1120.
        return now - lostAt <= MEMORY_TICKS;
    }

    /**
     * The hunt filter: players (unless creative/spectator), and wild moths.
     */
    public static boolean huntable(boolean isPlayer, boolean creativeOrSpectator, boolean isMoth, boolean wild) {
        // Players never reach the moth test, so a player is huntable unless in creative or
        // spectator mode.
        if (isPlayer) {
            return !creativeOrSpectator;
        }
        return isMoth && wild;
    }
}
