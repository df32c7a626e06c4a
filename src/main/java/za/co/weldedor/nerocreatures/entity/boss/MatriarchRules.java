package za.co.weldedor.nerocreatures.entity.boss;

/**
 * The pure beam, pillar and frozen-floor rules of the Glacial Matriarch
 * attacks. No Minecraft types live here; everything is plain primitives.
 */
public final class MatriarchRules {
    private MatriarchRules() {}

    /** Phase boundaries as fractions of max health. */
    public static final float PHASE_2 = 0.66f;
    public static final float PHASE_3 = 0.33f;
    public static final double ARENA_RADIUS = 24.0;

    // --------------------------------------------------------------- ground beam

    public static final int BEAM_CLIP_TICKS = 50;
    /** Telegraph before the beam goes live. */
    public static final int TELEGRAPH_TICKS = 20;
    /** The beam is live from TELEGRAPH to this clip tick; no damage after. */
    public static final int BEAM_END_TICK = TELEGRAPH_TICKS + 20;
    /** Extra telegraph when arena blocks are not allowed. */
    public static final int DENIED_EXTRA_TELEGRAPH = 20;
    /** The live beam pulses damage at this cadence. */
    public static final int BEAM_DAMAGE_INTERVAL = 4;
    public static final double BEAM_RANGE = 24.0;
    public static final int MAX_BEAM_VICTIMS = 8;

    /** Ticks between beams for a phase. */
    public static int beamCooldown(int phase) {
        return switch (clampPhase(phase)) {
            case 1 -> 160;
            case 2 -> 120;
            default -> 80;
        };
    }

    public static float beamDamage(int phase) {
        return switch (clampPhase(phase)) {
            case 1 -> 4.0f;
            case 2 -> 5.0f;
            default -> 6.0f;
        };
    }

    /**
     * Extra warning before the regular telegraph: none when arena blocks are
     * allowed, otherwise {@link #DENIED_EXTRA_TELEGRAPH}.
     */
    public static int preTelegraph(boolean arenaBlocksAllowed) {
        return arenaBlocksAllowed ? 0 : DENIED_EXTRA_TELEGRAPH;
    }

    public static int totalTelegraph(boolean arenaBlocksAllowed) {
        // This is 20 ticks with arena blocks allowed and 40 without.
        return TELEGRAPH_TICKS + preTelegraph(arenaBlocksAllowed);
    }

    /**
     * Live for clip ticks 20 to 39, so the beam lasts 20 ticks.
     */
    public static boolean beamLive(int clipTick) {
        return clipTick >= TELEGRAPH_TICKS && clipTick < BEAM_END_TICK;
    }

    public static boolean beamPulse(int clipTick) {
        // Pulses on clip ticks 20, 24, 28, 32 and 36, giving five pulses per beam.
        return beamLive(clipTick) && (clipTick - TELEGRAPH_TICKS) % BEAM_DAMAGE_INTERVAL == 0;
    }

    /**
     * Whether a victim at distance {@code victimDistance} along the ray takes
     * the pulse: it must be within range and closer than the first blocking
     * block.
     */
    public static boolean beamReaches(double blockDistance, double victimDistance) {
        // The strict < blocks a victim standing exactly at the block distance.
        return victimDistance <= BEAM_RANGE && victimDistance < blockDistance;
    }

    // ---------------------------------------------------------- crystal pillars

    public static final int PILLAR_HEIGHT = 3;
    public static final int MAX_PILLARS = 6;
    public static final int MAX_PILLAR_BLOCKS = 18;
    /** Ring radius pillars grow on. */
    public static final double PILLAR_RING = 7.0;
    public static final int PILLAR_DECAY_TICKS = 1200;
    public static final int PILLAR_INTERVAL = 200;

    /** Pillars that should stand in a phase. */
    public static int pillarTarget(int phase) {
        // Gives 3, 4 and 5 for phases 1 to 3; the clamp keeps it below MAX_PILLARS.
        return Math.min(MAX_PILLARS, 2 + clampPhase(phase));
    }

    /**
     * How many pillars this pass may raise: refill toward the phase target,
     * never past it. None when arena blocks are not allowed.
     */
    public static int pillarsToRaise(int phase, int standing, boolean arenaBlocksAllowed) {
        if (!arenaBlocksAllowed) {
            return 0;
        }
        // A negative count reads as zero, and a count above the target yields 0, never a negative.
        return Math.max(0, pillarTarget(phase) - Math.max(0, standing));
    }

    // -------------------------------------------------------------- frozen floor

    public static final int FLOOR_INTERVAL = 20;

    /** Radius of the frozen floor for a phase. */
    public static int floorRadius(int phase) {
        return switch (clampPhase(phase)) {
            case 1 -> 5;
            case 2 -> 9;
            default -> 13;
        };
    }

    public static final int FREEZE_PER_PASS = 8;
    public static final int FREEZE_PER_PASS_TICKS = 30;

    /**
     * Adds one pass of freeze ticks. Below P3 the value stops one short of
     * {@code requiredToFreeze}; in P3 it may run up to 40 past it.
     */
    public static int freezeTicks(int current, int requiredToFreeze, int phase) {
        // Example: required 140, current 130. Below P3 the ceiling is 139, giving 139; in P3 it is
        // 180, giving 160.
        int ceiling = clampPhase(phase) >= 3 ? requiredToFreeze + 40 : requiredToFreeze - 1;
        // Never lowers the current value; a negative current counts as zero.
        return Math.max(Math.max(0, current),
                Math.min(ceiling, Math.max(0, current) + FREEZE_PER_PASS_TICKS));
    }

    public static final int FROZEN_DECAY_TICKS = 600;
    public static final int MAX_FROZEN_BLOCKS = 64;

    /**
     * Out-of-range phases snap to the nearest end: 0 acts as phase 1 and 7 as phase 3.
     */
    static int clampPhase(int phase) {
        return Math.max(1, Math.min(3, phase));
    }
}
