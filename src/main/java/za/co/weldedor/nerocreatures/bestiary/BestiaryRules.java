package za.co.weldedor.nerocreatures.bestiary;

import java.util.Locale;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog.Kind;

/**
 * The pure rule kernel behind the bestiary: tier, study-requirement,
 * progress-goal and reward decisions as small deterministic functions of plain
 * values, plus the {@link ScanProgress} state machine that times a look.
 */
public final class BestiaryRules {
    /** Scan instrument reach and crosshair inflation. */
    public static final double SCAN_RANGE = 8.0;

    public static final double SCAN_INFLATE = 0.3;

    /** Ticks a focused look must be held to complete a scan. */
    public static final int SCAN_TICKS = 40;

    /**
     * Consecutive ticks allowed off-target before the accumulation resets: one
     * bobbing tick or a missed sampled hit never throws away two seconds of
     * looking, but sustained looking-away does.
     */
    public static final int SCAN_GRACE_TICKS = 5;

    /** Cooldown between scans, in ticks. */
    public static final int SCAN_COOLDOWN_TICKS = 20;

    /** What earns study credit for an entry's kind. */
    public enum StudyKind {
        KILLS,
        TAME_OR_BREED,
        HARVEST_OR_BREED,
        BOSS_FIGHT;

        public byte wire() {
            // Wire value is the ordinal, so constants may only be appended; reordering changes
            // what clients decode.
            return (byte) ordinal();
        }
    }

    /** A species' standing for one player. */
    public enum Tier {
        NONE,
        SCANNED,
        STUDIED;

        public byte wire() {
            // Ordinal-based like StudyKind: NONE 0, SCANNED 1, STUDIED 2; keep the order.
            return (byte) ordinal();
        }

        public String key() {
            // Locale.ROOT keeps the key stable under locales with unusual case rules.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private BestiaryRules() {
        // static kernel
    }

    /** The study route for a creature kind. */
    public static StudyKind studyKind(Kind kind) {
        // Exhaustive switch: adding a catalogue Kind fails to compile until it is mapped here.
        return switch (kind) {
            case HOSTILE, NEUTRAL, ELITE -> StudyKind.KILLS;
            case TAMEABLE, DRONE, MOUNT -> StudyKind.TAME_OR_BREED;
            case LIVESTOCK, AMBIENT -> StudyKind.HARVEST_OR_BREED;
            case BOSS -> StudyKind.BOSS_FIGHT;
        };
    }

    /**
     * The goal for an entry. Kill-study species use a positive explicit
     * threshold (capped at 1000), otherwise 3 for elites and 5 for the rest;
     * every other route has a goal of 1.
     */
    public static int goal(Kind kind, int explicitThreshold) {
        if (studyKind(kind) != StudyKind.KILLS) {
            return 1;
        }
        if (explicitThreshold > 0) {
            // Example: an override of 2500 gives 1000; 0 or negative falls through to the kind
            // default.
            return Math.min(1000, explicitThreshold);
        }
        return kind == Kind.ELITE ? 3 : 5;
    }

    /**
     * The display progress for an entry: the full goal once studied, the kill
     * count clamped to the goal for kill-study species, otherwise 0.
     */
    public static int progress(StudyKind study, int goal, long kills, boolean studied) {
        if (studied) {
            return goal;
        }
        if (study == StudyKind.KILLS) {
            // Clamped to 0..goal, e.g. goal 5 with 7 kills shows 5; a negative stat shows 0.
            return (int) Math.max(0, Math.min(goal, kills));
        }
        return 0;
    }

    /** True once a kill-study species' kill stat meets its goal. */
    public static boolean killsMeetGoal(long kills, int goal) {
        return kills >= goal;
    }

    /**
     * The experience reward for a study event: only when the study actually
     * changed state (repeats are free), scaled by entry kind.
     */
    public static int rewardFor(boolean gateChanged, Kind kind) {
        // rewardXp is always positive, so a 0 here means exactly "no state change".
        return gateChanged ? rewardXp(kind) : 0;
    }

    public static final int REWARD_XP = 25;

    public static final int REWARD_XP_ELITE = 60;

    public static final int REWARD_XP_BOSS = 150;

    public static int rewardXp(Kind kind) {
        return switch (kind) {
            case BOSS -> REWARD_XP_BOSS;
            case ELITE -> REWARD_XP_ELITE;
            default -> REWARD_XP;
        };
    }

    /**
     * The focused-look accumulator. Identical focus accumulates toward
     * completion; new focus restarts; focus lost beyond the grace window
     * resets; a completed scan resets.
     *
     * <p>Gaps are themselves reset: if more than one tick passes without a
     * {@link #tick}, the accumulation and the grace are discarded, because no
     * observation happened in the gap.
     */
    public static final class ScanProgress {
        /**
         * -1 means no focus; target ids are compared by value only.
         */
        private int target = -1;
        private int ticks;
        private int offTicks;
        /**
         * MIN_VALUE marks "never ticked", so the first tick is not mistaken for a gap.
         */
        private long lastTick = Long.MIN_VALUE;

        /** What {@link #tick} lets the caller know happened. */
        public enum Step {
            /** Still accumulating, or off-target within the grace window. */
            PROGRESS,
            /** The look completed this tick; the caller may award exactly once. */
            COMPLETE,
            /** Nothing targeted and nothing accumulating. */
            NO_TARGET,
            /** Focus was lost beyond the grace window; the accumulation just reset. */
            LOST
        }

        /** Advances one client tick with whatever the reach trace hit (-1 = none). */
        public Step tick(long now, int targetId) {
            // Any skipped tick discards progress and grace. Example: ticks at 10 and 12 reset, but
            // 10 and 11 do not.
            if (lastTick != Long.MIN_VALUE && now - lastTick > 1) {
                reset(); // the gap was not observed, so it does not count
            }
            lastTick = now;
            if (targetId < 0) {
                if (target < 0) {
                    return Step.NO_TARGET;
                }
                offTicks++;
                // The sixth consecutive off-target tick loses focus; five are tolerated.
                if (offTicks > SCAN_GRACE_TICKS) {
                    reset();
                    // Restored after reset so gap detection continues from this tick.
                    lastTick = now;
                    return Step.LOST;
                }
                return Step.PROGRESS;
            }
            if (targetId != target) {
                // A new target starts from zero; off-target ticks never add to the count.
                target = targetId;
                ticks = 0;
            }
            offTicks = 0;
            ticks++;
            // 40 consecutive observed on-target ticks, about two seconds at 20 ticks per second.
            if (ticks >= SCAN_TICKS) {
                reset();
                // Progress is cleared on completion, so holding the look needs another full 40
                // ticks to complete again.
                lastTick = now;
                return Step.COMPLETE;
            }
            return Step.PROGRESS;
        }

        public void reset() {
            target = -1;
            ticks = 0;
            offTicks = 0;
            lastTick = Long.MIN_VALUE;
        }

        /** The focused entity id, or {@code -1} when accumulating nothing. */
        public int target() {
            return target;
        }

        /** Ticks accumulated toward the current target. */
        public int ticks() {
            return ticks;
        }
    }
}
