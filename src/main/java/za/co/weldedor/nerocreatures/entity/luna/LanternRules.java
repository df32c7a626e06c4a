package za.co.weldedor.nerocreatures.entity.luna;

/**
 * The pure decisions behind a moth's lantern light, with no entity dependency: whether to
 * keep, move or clear its light, what to do with a placement, and where the light goes.
 */
public final class LanternRules {

    /** Block light level of a moth's light. */
    public static final int LIGHT_LEVEL = 12;
    /** How often the light is updated, in ticks. */
    public static final int UPDATE_INTERVAL = 4;
    /** How far the owner may be for the moth to light for them. */
    public static final double OWNER_RANGE = 16.0;
    /** How many lights one moth has out at once. */
    public static final int MAX_LIGHTS_PER_MOTH = 1;

    private LanternRules() {}

    /** What the moth should do with the light it may already have down. */
    public enum Action {
        /** Nothing: not active and holding no light. */
        NONE,
        /** Keep the current light where it is. */
        KEEP,
        /** Place the light at the (new) target. */
        MOVE,
        /** Remove the light: no longer active. */
        CLEAR
    }

    /**
     * @param active        the moth is currently lighting
     * @param hasLight      the moth has a light placed
     * @param targetChanged the target position differs from where the light is
     */
    public static Action decide(boolean active, boolean hasLight, boolean targetChanged) {
        // Inactive wins: a placed light is cleared whatever targetChanged says.
        if (!active) return hasLight ? Action.CLEAR : Action.NONE;
        if (hasLight && !targetChanged) return Action.KEEP;
        // MOVE covers both the first placement and a relocation; targetChanged is not consulted
        // when no light is down.
        return Action.MOVE;
    }

    public enum Outcome {
        /** Set the light down. */
        PLACE,
        /** Placement not allowed there. */
        FALLBACK
    }

    /**
     * @param allowed placement is allowed at the target
     */
    public static Outcome outcome(boolean allowed) {
        return allowed ? Outcome.PLACE : Outcome.FALLBACK;
    }

    /** Pick where the light goes: 0 for the head position, 1 for the feet, 2 for the moth
     *  itself, or -1 when none of them is free. */
    public static int chooseTarget(boolean headFree, boolean feetFree, boolean mothFree) {
        // Head beats feet beats the moth's own position. -1 is returned only when all three are
        // blocked.
        if (headFree) return 0;
        if (feetFree) return 1;
        return mothFree ? 2 : -1;
    }

    /** Is this block a moth's own light? Recognised as a light block at the moth's light level. */
    public static boolean isMothLight(boolean isLightBlock, int level) {
        // Recognition rests only on the level, so after LIGHT_LEVEL changes, lights placed at the
        // old level no longer count as a moth's.
        return isLightBlock && level == LIGHT_LEVEL;
    }
}
