package za.co.weldedor.nerocreatures.entity.humanoid;

/**
 * Contraband rules on plain numbers and flags: how much of an offered stack fits under the carry
 * limit, and whether a pirate should look for or grab an item at all.
 */
public final class ContrabandRules {
    /** Most items a pirate will carry. */
    public static final int CARRY_LIMIT = 16;
    /** How far a pirate looks for something worth stealing, in blocks. */
    public static final double SCAN_RADIUS = 8.0;
    /** How often a pirate scans for items, in ticks. */
    public static final int SCAN_INTERVAL_TICKS = 20;
    /** How close a pirate must get to an item, in blocks. */
    public static final double REACH = 1.5;

    private ContrabandRules() {
    }

    /** How many of an {@code offered} stack may be taken into an inventory already holding {@code carried}. */
    public static int takeAmount(int carried, int offered, int limit) {
        // Clamped at zero so a pirate already over the limit, or a negative offer, takes nothing.
        // Example: carried 14, offered 5, limit 16 gives 2.
        return Math.max(0, Math.min(offered, limit - carried));
    }

    /**
     * Whether a pirate should look for an item: only once the key is configured, never while it
     * already has a target, and only while it carries less than the limit.
     */
    public static boolean mayLook(boolean keyConfigured, boolean hasTarget, int carried) {
        return keyConfigured && !hasTarget && carried < CARRY_LIMIT;
    }

    /**
     * Whether a pirate may take an offered stack: griefing must be allowed, the pickup delay must
     * be over, and at least one item must fit under the carry limit.
     */
    public static boolean mayGrab(boolean griefingAllowed, boolean pickUpDelay, int carried, int offered) {
        // Fails when the pirate is at or over CARRY_LIMIT or the offered stack is empty, because
        // takeAmount is then 0.
        return griefingAllowed && !pickUpDelay && takeAmount(carried, offered, CARRY_LIMIT) > 0;
    }
}
