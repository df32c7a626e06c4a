package za.co.weldedor.nerocreatures.entity.ai;

/**
 * Pure cores of pack behaviour: fleeing when alone and hurt, and howl call-and-response. Side-effect
 * free so the rules can be checked without a running entity.
 */
public final class PackRules {
    /** Health fraction below which a pack-less wolf turns to flee. */
    public static final float FLEE_HEALTH_FRACTION = 0.30F;
    /** Ticks a howl-glow pulse lasts. */
    public static final int HOWL_GLOW_TICKS = 40;
    /** Howl pulses never stack past this many, however large the pack. */
    public static final int MAX_HOWL_GLOWS = 8;
    /** Ticks between pack-morale checks. */
    public static final int FLEE_CHECK_TICKS = 20;

    private PackRules() {}

    /** A wolf howls back only when it can muster at least one recruit. */
    public static boolean howls(int recruited) {
        return recruited > 0;
    }

    /**
     * A wolf flees only when it has a positive max health, no pack mates nearby, and its health is
     * below {@link #FLEE_HEALTH_FRACTION} of its max.
     */
    public static boolean shouldFlee(float health, float maxHealth, int matesNearby) {
        // The maxHealth guard keeps a wolf with zero or negative max health from ever fleeing.
        // With max 20 the threshold is 6.0, and the strict compare means exactly 6.0 stays put.
        return maxHealth > 0.0F
                && matesNearby == 0
                && health < maxHealth * FLEE_HEALTH_FRACTION;
    }

    /** Howl glow pulses for a howler: one per pack mate, between zero and {@link #MAX_HOWL_GLOWS}. */
    public static int glowCount(int mates) {
        // Negative counts clamp to zero and large packs to the cap. For example, 12 mates give 8
        // pulses.
        return Math.max(0, Math.min(mates, MAX_HOWL_GLOWS));
    }
}
