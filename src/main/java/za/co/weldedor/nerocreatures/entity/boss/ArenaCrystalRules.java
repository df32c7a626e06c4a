/*
 * Static rules for a boss that raises crystal pillars and fires a refracting beam: how many
 * two-block pillars a wave may add under phase and block caps, which pose ticks fire, which way
 * the beam bends at a cell, who it may hit, and cooldown and damage per phase. The nested ledger
 * records placed crystal blocks with expiry ticks, capped at HARD_CAP_BLOCKS.
 */
package za.co.weldedor.nerocreatures.entity.boss;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class ArenaCrystalRules {
    public static final int PILLAR_HEIGHT = 2;
    public static final int PILLARS_PER_WAVE = 2;
    public static final int WAVE_INTERVAL_TICKS = 200;
    public static final int HARD_CAP_BLOCKS = 12;
    public static final int DECAY_TICKS = 900;
    public static final int MIN_RING = 6;
    public static final int MAX_RING = 14;
    public static final int PLACE_ATTEMPTS_PER_WAVE = 6;
    public static final double BEAM_RANGE = 32.0;
    public static final double SPLIT_RANGE = 16.0;
    public static final double REFRACT_DEGREES = 60.0;
    public static final int MAX_BOUNCES = 3;
    public static final double BEAM_STEP = 0.5;
    public static final double HIT_RADIUS = 0.9;
    public static final int MAX_VICTIMS_PER_PULSE = 8;
    public static final int BEAM_POSE_TICKS = 50;
    public static final int BEAM_TELEGRAPH_TICKS = 20;
    public static final int BEAM_LOCK_TICK = 10;
    public static final int BEAM_PULSE_INTERVAL = 10;

    private ArenaCrystalRules() {
    }

    /**
     * Phase 1 and any unlisted phase, including 0 or negative values, fall to the default of 3
     * pillars.
     */
    public static int maxPillars(int phase) {
        return switch (phase) {
            case 2 -> 4;
            case 3 -> 5;
            default -> 3;
        };
    }

    public static int pillarsToPlace(int phase, int aliveBlocks, boolean canAct) {
        if (!canAct) {
            return 0;
        }
        // Rounds up so a partly broken pillar still counts: 3 alive blocks give (3 + 1) / 2 = 2
        // pillars.
        int alivePillars = (aliveBlocks + PILLAR_HEIGHT - 1) / PILLAR_HEIGHT;
        int byPhase = maxPillars(phase) - alivePillars;
        int byHardCap = (HARD_CAP_BLOCKS - aliveBlocks) / PILLAR_HEIGHT;
        // The smallest of wave size, phase room and block-cap room wins, clamped at 0 once a limit
        // is exceeded. Phase 2 with 3 blocks: byPhase 4 - 2 = 2, byHardCap (12 - 3) / 2 = 4, so 2;
        // phase 3 with 11 blocks: byPhase 5 - 6 = -1, so 0.
        return Math.max(0, Math.min(PILLARS_PER_WAVE, Math.min(byPhase, byHardCap)));
    }

    /**
     * Bends the yaw by exactly REFRACT_DEGREES to one side, and the side depends only on the cell
     * key, so a beam crossing the same cell always turns the same way.
     */
    public static double refract(double yawDegrees, long cellKey) {
        // Multiplying mixes the key so that bit 32 of the wrapped product picks the side.
        long salted = cellKey * -7046029254386353131L;
        boolean left = ((salted >>> 32) & 1L) == 0L;
        return yawDegrees + (left ? -REFRACT_DEGREES : REFRACT_DEGREES);
    }

    // Players are only hit inside the arena; other mobs only when hostile and not owned by the boss.
    public static boolean beamMayHit(boolean player, boolean inArena, boolean hostile, boolean owned) {
        if (player) {
            return inArena;
        }
        return hostile && !owned;
    }

    /**
     * Negative counts are treated as 0; 10 alive blocks leave room for 2 and pass, 11 leave 1 and
     * fail.
     */
    public static boolean roomForPillar(int aliveBlocks) {
        return HARD_CAP_BLOCKS - Math.max(0, aliveBlocks) >= PILLAR_HEIGHT;
    }

    // tickIntoPose counts from 0 at pose start. Pulses fire every BEAM_PULSE_INTERVAL ticks
    // from the end of the telegraph until the pose ends.
    public static boolean pulseNow(int tickIntoPose) {
        // With the current constants pulses land on ticks 20, 30 and 40; tick 50 is outside the
        // pose, so each pose gives three pulses.
        return tickIntoPose >= BEAM_TELEGRAPH_TICKS
                && tickIntoPose < BEAM_POSE_TICKS
                && (tickIntoPose - BEAM_TELEGRAPH_TICKS) % BEAM_PULSE_INTERVAL == 0;
    }

    /**
     * Same window as pulseNow without the interval check, so it is true on every tick from 20
     * through 49.
     */
    public static boolean firing(int tickIntoPose) {
        return tickIntoPose >= BEAM_TELEGRAPH_TICKS && tickIntoPose < BEAM_POSE_TICKS;
    }

    public static int beamCooldownTicks(int phase) {
        return switch (phase) {
            case 2 -> 160;
            case 3 -> 120;
            default -> 200;
        };
    }

    public static float beamDamage(int phase) {
        return switch (phase) {
            case 2 -> 8.0F;
            case 3 -> 10.0F;
            default -> 6.0F;
        };
    }

    /**
     * Entries stay in insertion order. add refuses once HARD_CAP_BLOCKS entries exist and does not
     * look for an existing pos, so forget drops every entry with that pos.
     */
    public static final class CrystalLedger {
        private record Entry(long pos, long expiresAt) {
        }

        private final ArrayDeque<Entry> entries = new ArrayDeque<>();

        public boolean add(long pos, long expiresAt) {
            if (entries.size() >= HARD_CAP_BLOCKS) {
                return false;
            }
            entries.addLast(new Entry(pos, expiresAt));
            return true;
        }

        public boolean contains(long pos) {
            for (Entry e : entries) {
                if (e.pos() == pos) {
                    return true;
                }
            }
            return false;
        }

        public void prune(long now) {
            // Expiry is inclusive: an entry whose expiresAt equals now is removed.
            entries.removeIf(e -> e.expiresAt() <= now);
        }

        public void forget(long pos) {
            entries.removeIf(e -> e.pos() == pos);
        }

        public int size() {
            return entries.size();
        }

        /**
         * Returns positions oldest first and empties the ledger; positions() builds the same list
         * without clearing.
         */
        public java.util.List<Long> drainForRestore() {
            java.util.List<Long> out = new java.util.ArrayList<>(entries.size());
            for (Entry e : entries) {
                out.add(e.pos());
            }
            entries.clear();
            return out;
        }

        public java.util.List<Long> positions() {
            java.util.List<Long> out = new java.util.ArrayList<>(entries.size());
            for (Entry e : entries) {
                out.add(e.pos());
            }
            return out;
        }
    }
}
