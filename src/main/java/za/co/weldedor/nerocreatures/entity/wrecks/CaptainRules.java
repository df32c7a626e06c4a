package za.co.weldedor.nerocreatures.entity.wrecks;

/**
 * Dependency-free decisions for the captain.
 */
public final class CaptainRules {

    /** Minimum dash distance — closer and a walk reads fine. */
    public static final double DASH_MIN = 5.0;
    /** Maximum dash distance. */
    public static final double DASH_MAX = 16.0;
    /** Wind-up before a dash. */
    public static final int DASH_TELEGRAPH_TICKS = 12;
    /** The committed lunge window. */
    public static final int DASH_POSE_TICKS = 20;
    /** Cooldown between dashes. */
    public static final int DASH_COOLDOWN_TICKS = 100;
    /** Lunge speed, blocks per tick along the target bearing. */
    public static final double DASH_SPEED = 1.4;
    /** Vertical pop — a lunge with no hop is a push. */
    public static final double DASH_LIFT = 0.25;

    /** Ticks between rallies. */
    public static final int RALLY_INTERVAL_TICKS = 160;
    /** Radius in which allies are rallied. */
    public static final double RALLY_RADIUS = 16.0;
    /** Most allies one rally affects. */
    public static final int MAX_RALLIED = 6;
    /** Duration of the rally buff. */
    public static final int RALLY_BUFF_TICKS = 200;
    /** The rally pose length. */
    public static final int RALLY_POSE_TICKS = 20;

    /** Escorts at spawn — captains do not walk alone. */
    public static final int ESCORT_COUNT = 2;

    /** Nearest stash distance from the spawn point, in blocks. */
    public static final int STASH_MIN = 96;
    /** Farthest stash distance from the spawn point, in blocks. */
    public static final int STASH_MAX = 256;
    /** Close enough to dig at the marked spot. */
    public static final double REDEEM_RADIUS = 6.0;
    /** Guards placed at the stash. */
    public static final int STASH_GUARDS = 2;

    private CaptainRules() {}

    // ── Dash ─────────────────────────────────────────────────────────────────

    /** Dash needs ground underfoot, the cooldown spent, and the target in range. */
    public static boolean mayDash(double distance, int ticksSinceDash, boolean onGround) {
        // Both range ends are inclusive: a target at exactly 5 or exactly 16 blocks qualifies.
        return onGround
                && ticksSinceDash >= DASH_COOLDOWN_TICKS
                && distance >= DASH_MIN
                && distance <= DASH_MAX;
    }

    /**
     * The lunge impulse along the XZ bearing to the target, with a fixed
     * vertical hop. A degenerate bearing falls back to a straight-up hop so
     * the committed pose never produces zero motion.
     */
    public static double[] dashVelocity(double dx, double dz) {
        double len = Math.sqrt(dx * dx + dz * dz);
        // A near-zero bearing would divide by zero below.
        if (len < 1.0e-6) {
            return new double[] {0.0, DASH_LIFT, 0.0};
        }
        // The bearing is normalised, so speed does not depend on distance. For example, dx=3, dz=4
        // gives len 5 and the impulse {0.84, 0.25, 1.12}.
        return new double[] {(dx / len) * DASH_SPEED, DASH_LIFT, (dz / len) * DASH_SPEED};
    }

    // ── Rally ────────────────────────────────────────────────────────────────

    /** Rally only while there is a target. */
    public static boolean rallyDue(boolean hasTarget, int ticksSinceRally) {
        return hasTarget && ticksSinceRally >= RALLY_INTERVAL_TICKS;
    }

    // ── The stash ────────────────────────────────────────────────────────────

    /**
     * Where the stash sits relative to the spawn point: the given bearing,
     * at a distance between STASH_MIN and STASH_MAX picked by the roll.
     */
    public static int[] stashOffset(double angle, double distanceRoll) {
        // The roll is clamped to [0, 1], so out-of-range rolls land at STASH_MIN or STASH_MAX.
        double t = Math.max(0.0, Math.min(1.0, distanceRoll));
        // A roll of 0.5 gives 176 blocks.
        double dist = STASH_MIN + t * (STASH_MAX - STASH_MIN);
        // The angle is in radians. An angle of 0 gives an offset of (+dist, 0).
        return new int[] {
            (int) Math.round(Math.cos(angle) * dist),
            (int) Math.round(Math.sin(angle) * dist)
        };
    }

    /** Within the redeem radius of the stash. */
    public static boolean atStash(double dx, double dz) {
        // Comparing squared lengths avoids a square root. A distance of exactly 6 blocks counts as
        // at the stash.
        return dx * dx + dz * dz <= REDEEM_RADIUS * REDEEM_RADIUS;
    }

    /** Whole blocks to the stash. */
    public static int roundedDistance(double dx, double dz) {
        return (int) Math.round(Math.sqrt(dx * dx + dz * dz));
    }

    /**
     * The order follows the yaw in 45° steps from south toward west. Index i covers roughly 45·i ±
     * 22.5°.
     */
    private static final String[] DIRECTIONS = {
        "south", "southwest", "west", "northwest", "north", "northeast", "east", "southeast"
    };

    /**
     * Compass heading to the stash in eight points (Minecraft's own
     * convention: yaw 0 faces south/+Z, yaw 90 faces west/-X).
     */
    public static String direction(double dx, double dz) {
        // A zero offset has no bearing, and atan2 would report south.
        if (dx * dx + dz * dz < 1.0e-9) {
            return "here";
        }
        // Angle from south, growing toward west like Minecraft yaw, then
        // folded onto the eight named points.
        double deg = Math.toDegrees(Math.atan2(-dx, dz));
        // floorMod folds negatives: -90° gives -2, which becomes 6 ("east"); ±180° both give 4
        // ("north"). An exact 22.5° rounds up to southwest.
        int index = (int) Math.floorMod(Math.round(deg / 45.0), 8L);
        return DIRECTIONS[index];
    }

    // ── Ledger ───────────────────────────────────────────────────────────────

    /**
     * The ledger goes to the killer only if it is a player, in the
     * captain's level, and still alive.
     */
    public static boolean ledgerGoesToKiller(boolean killerIsPlayer, boolean sameLevel, boolean alive) {
        return killerIsPlayer && sameLevel && alive;
    }
}
