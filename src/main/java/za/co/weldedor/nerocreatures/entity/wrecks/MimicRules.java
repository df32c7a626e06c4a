package za.co.weldedor.nerocreatures.entity.wrecks;

/**
 * Dependency-free decisions for the Cache Mimic.
 */
public final class MimicRules {

    /** Disguise forms — dormant wears the cache, awake shows the teeth. */
    public static final int FORM_DORMANT = 0;
    /**
     * These values are stored as the synced visual form, and CacheMimic compares against them
     * directly.
     */
    public static final int FORM_AWAKE = 1;

    /** Cache skins. */
    public static final int SKIN_SALVAGE = 0;
    public static final int SKIN_WORN = 1;
    /**
     * SKINS is the skin count, so valid indices are 0 to SKINS − 1. It must grow with each new
     * skin constant.
     */
    public static final int SKINS = 2;

    /** Ticks from the reveal to the first bite. */
    public static final int REVEAL_TICKS = 20;
    /** Ticks without a target before it redisguises. */
    public static final int SLEEP_AFTER_TICKS = 600;
    /** How often the settle pin re-applies, in ticks. */
    public static final int SETTLE_INTERVAL_TICKS = 20;
    /** Most mimics allowed in one area. */
    public static final int MAX_PER_AREA = 1;
    /** The area the per-area rule looks at. */
    public static final double AREA_RADIUS = 48.0;

    private MimicRules() {}

    /** Whether a stimulus re-opens the disguise. */
    public static boolean wakes(boolean dormant, boolean interactedOrHurt) {
        return dormant && interactedOrHurt;
    }

    /** Teeth show only once the awake window has opened. */
    public static boolean mayAttack(boolean dormant, int ticksSinceReveal) {
        // Inclusive at REVEAL_TICKS: the bite is allowed on the 20th tick after the reveal.
        return !dormant && ticksSinceReveal >= REVEAL_TICKS;
    }

    /** Awake without a target for too long → redisguise. */
    public static boolean sleeps(boolean dormant, int ticksWithoutTarget) {
        return !dormant && ticksWithoutTarget >= SLEEP_AFTER_TICKS;
    }

    /**
     * Snap a yaw to the nearest right angle in {@code [0, 360)}.
     */
    public static float snapYaw(float yaw) {
        // Java's % keeps the sign, so 360 is added before the second modulo. For example, -100
        // becomes 260, which rounds to 270.
        float wrapped = ((yaw % 360.0F) + 360.0F) % 360.0F;
        float snapped = Math.round(wrapped / 90.0F) * 90.0F;
        // Angles of 315° and above round to 360, which is folded back to 0 to stay in [0, 360).
        return snapped >= 360.0F ? 0.0F : snapped;
    }

    /** Cell-centred coordinate a block would occupy. */
    public static double blockCentre(double coordinate) {
        // floor rather than a cast, so negative coordinates pick the right cell: -0.3 becomes
        // -0.5, not 0.5.
        return Math.floor(coordinate) + 0.5D;
    }

    /** Skin index for a roll, wrapped into range. */
    public static int skin(int roll) {
        // floorMod keeps negative rolls in range: -1 becomes 1.
        return Math.floorMod(roll, SKINS);
    }

    /** Spawning needs the config key on and a space level. */
    public static boolean maySpawn(boolean keyOn, boolean spaceLevel) {
        return keyOn && spaceLevel;
    }

    /** The single-per-area rule: any mimic inside the area vetoes. */
    public static boolean roomInArea(int mimicsNear) {
        // With MAX_PER_AREA at 1, a single mimic in range refuses the spawn.
        return mimicsNear < MAX_PER_AREA;
    }

    /** Loot drops only for player kills. */
    public static boolean dropsLoot(boolean killedByPlayer) {
        return killedByPlayer;
    }
}
