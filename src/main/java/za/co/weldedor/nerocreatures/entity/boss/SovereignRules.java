package za.co.weldedor.nerocreatures.entity.boss;

/**
 * Pure decisions for the Sovereign boss — the parasite skirt, the bark
 * counter-play, the spore pods and regeneration.  Phases are clamped through
 * {@link MatriarchRules}.
 */
public final class SovereignRules {
    // Phase boundaries, as fractions of max health.
    public static final float PHASE_2 = 0.66f;
    public static final float PHASE_3 = 0.33f;

    /** Radius of the Sovereign's arena. */
    public static final double ARENA_RADIUS = 20.0;

    // --- Infect ------------------------------------------------------------
    public static final int INFECT_CLIP_TICKS = 30;   // 1.5s wind-up
    /**
     * The hit lands on tick 14 of the 30-tick infect clip, so it has to stay below
     * INFECT_CLIP_TICKS to fall inside it.
     */
    public static final int INFECT_HIT_TICK = 14;
    public static final double INFECT_RANGE = 14.0;
    /** Parasite duration, in ticks. */
    public static final int INFECT_POISON_TICKS = 100;

    // --- Bark --------------------------------------------------------------
    /** Beyond this, a strike does not get past the bark, line of sight or not. */
    public static final double BARK_REACH = 16.0;
    /** Wind-up that makes the bark legible (~0.5s). */
    public static final int BARK_CUE_TICKS = 10;

    // --- Spore pods --------------------------------------------------------
    /** Most sporelings that may be alive at once. */
    public static final int MAX_SPORELINGS = 6;
    /**
     * This also caps the pods that healAmount counts, so one heal is at most 4 × 2.5% = 10% of max
     * health.
     */
    public static final int MAX_PODS = 4;
    public static final double POD_HEALTH = 24.0;
    /** Pods ring the Sovereign at this distance. */
    public static final double POD_RING = 5.0;

    // --- Regeneration ------------------------------------------------------
    /** Length of the heal clip. */
    public static final int HEAL_CLIP_TICKS = 60;   // 3s
    /** Cooldown before it may heal again. */
    public static final int HEAL_COOLDOWN = 200;    // 10s
    /** Fraction of max health healed per living pod. */
    public static final float HEAL_PER_POD = 0.025f;

    private SovereignRules() {}

    // --- Parasite skirt ----------------------------------------------------

    /** Cooldown between infect casts, shorter in later phases. */
    public static int infectCooldown(int phase) {
        // Ticks at 20 per second: 6s in phase 1, 4.5s in phase 2, 3s otherwise.
        return switch (MatriarchRules.clampPhase(phase)) {
            case 1 -> 120;
            case 2 -> 90;
            default -> 60;
        };
    }

    public static float infectDamage(int phase) {
        // Anything other than phase 1 or 2 after clamping takes the top value.
        return switch (MatriarchRules.clampPhase(phase)) {
            case 1 -> 5f;
            case 2 -> 6f;
            default -> 8f;
        };
    }

    // --- Bark --------------------------------------------------------------
    /**
     * @param attackerDistance distance from the strike.
     * @param lineOfSight      whether the strike has a clear path to the body.
     * @return true when the strike reaches past the bark.
     */
    public static boolean barkLetsThrough(double attackerDistance, boolean lineOfSight) {
        // Both conditions are needed. A strike at exactly 16 blocks passes, and a NaN distance
        // never does.
        return lineOfSight && attackerDistance <= BARK_REACH;
    }

    // --- Spore pods --------------------------------------------------------

    /** Two live sporelings per phase, capped at {@link #MAX_SPORELINGS}. */
    public static int sporelingCap(int phase) {
        // Phase 3 gives 2 × 3 = 6, which equals MAX_SPORELINGS, so the min only bites for a
        // clamped phase above 3.
        return Math.min(MAX_SPORELINGS, 2 * MatriarchRules.clampPhase(phase));
    }

    /** Whether another sporeling may be raised now. */
    public static boolean mayRaiseSporeling(int phase, int ownLive, boolean sporelingsEnabled) {
        // Strictly below the cap. When sporelings are disabled, none are raised whatever the
        // count.
        return sporelingsEnabled && ownLive < sporelingCap(phase);
    }

    /** Pod growth interval, shorter in later phases. */
    public static int podInterval(int phase) {
        return switch (MatriarchRules.clampPhase(phase)) {
            case 1 -> 400;   // 20s
            case 2 -> 300;   // 15s
            default -> 240;  // 12s
        };
    }

    public static int podCap(int phase) {
        // Phase 1 gives 2 pods, phase 2 gives 3 and phase 3 gives 4, which is MAX_PODS.
        return Math.min(MAX_PODS, 1 + MatriarchRules.clampPhase(phase));
    }

    /** How many pods to spawn now to bring the live count up to the phase cap. */
    public static int podsToGrow(int phase, int live) {
        // A negative live count counts as zero, and more live pods than the cap gives 0, never a
        // negative. Phase 2 with 1 live gives 3 - 1 = 2.
        return Math.max(0, podCap(phase) - Math.max(0, live));
    }

    // --- Regeneration ------------------------------------------------------

    /**
     * Amount healed: a share of max health per living pod, never more than is
     * missing.  Nothing to heal at full health, nothing healed with no pods
     * living.
     *
     * @param maxHealth max health.
     * @param health    current health.
     * @param livePods  pods alive when it goes to heal.
     * @return health granted; zero when there is no heal to grant.
     */
    public static float healAmount(float maxHealth, float health, int livePods) {
        // Pod counts outside 0 to MAX_PODS are clamped, so extra pods never heal more.
        int pods = Math.max(0, Math.min(MAX_PODS, livePods));
        float missing = Math.max(0f, maxHealth - health);
        // For example, max 400 with 3 pods gives 400 × 0.025 × 3 = 30, cut down to whatever is
        // missing.
        float heal = maxHealth * HEAL_PER_POD * pods;
        return Math.min(missing, heal);
    }

    public static boolean shouldHeal(float maxHealth, float health, int livePods) {
        // For a positive max health, this is true exactly when healAmount returns more than zero.
        // It does not check HEAL_COOLDOWN.
        return livePods > 0 && health < maxHealth;
    }
}
