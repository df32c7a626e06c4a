package za.co.weldedor.nerocreatures.block;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Pure altar decisions with no world access; the block entity supplies the world facts and stores
 * the result.
 */
public final class ApexAltarRules {
    /**
     * 12,000 ticks is 600 seconds, ten minutes at 20 ticks a second.
     */
    public static final int DEFAULT_COOLDOWN_TICKS = 12_000;
    /**
     * 1,008,000 ticks is 50,400 seconds, fourteen hours.
     */
    public static final int MAX_COOLDOWN_TICKS = 1_008_000;
    /**
     * 72,000 ticks is one hour; no fight keeps the altar locked longer than this.
     */
    public static final long MAX_FIGHT_LOCK_TICKS = 72_000L;
    public static final int REFRESH_TICKS = 20;

    /**
     * Extra space, in blocks, around and above the boss's size when checking for room.
     */
    public static final double SUMMON_MARGIN = 0.5;

    public enum Verdict {
        /** All checks passed. A summon is attempted next. */
        SUMMON,
        /** No sigil was offered. */
        NOT_A_SIGIL,
        /** A fight summoned here is still running. */
        FIGHT_LIVE,
        /** The altar is still cooling down. */
        COOLING_DOWN,
        /** The sigil's boss is not known. */
        UNKNOWN_BOSS,
        /** The world is on Peaceful difficulty. */
        PEACEFUL,
        /** There is no room above the altar for the boss. */
        NO_ROOM,
        /** The summon ran but started no fight; nothing is consumed. */
        SUMMON_FAILED,
    }

    private ApexAltarRules() {}

    public static double[] summonBox(double x, double floorY, double z, double width, double height) {
        // Example: width 2 gives half 1.5. A negative width or height counts as 0, leaving only
        // the margin.
        double half = Math.max(0.0D, width) / 2.0D + SUMMON_MARGIN;
        return new double[] {
            x - half,
            floorY,
            z - half,
            x + half,
            floorY + Math.max(0.0D, height) + SUMMON_MARGIN,
            z + half
        };
    }

    /** Evaluate the altar gates without the difficulty check. */
    public static Verdict decide(
            boolean isSigil,
            boolean bossKnown,
            long now,
            long readyAt,
            boolean fightLive,
            boolean headroom) {
        // Peaceful is passed as false, so this overload never returns PEACEFUL.
        return decide(isSigil, bossKnown, now, readyAt, fightLive, false, headroom);
    }

    /** The complete altar decision, in order: sigil, live fight, cooldown, known boss, difficulty,
     *  then headroom. */
    public static Verdict decide(
            boolean isSigil,
            boolean bossKnown,
            long now,
            long readyAt,
            boolean fightLive,
            boolean peaceful,
            boolean headroom) {
        if (!isSigil) return Verdict.NOT_A_SIGIL;
        // Checked before the cooldown, so during a live fight the player is told about the fight,
        // not the timer.
        if (fightLive) return Verdict.FIGHT_LIVE;
        if (now < readyAt) return Verdict.COOLING_DOWN;
        if (!bossKnown) return Verdict.UNKNOWN_BOSS;
        if (peaceful) return Verdict.PEACEFUL;
        if (!headroom) return Verdict.NO_ROOM;
        return Verdict.SUMMON;
    }

    public static long readyAt(long now, int cooldownTicks) {
        // Cooldown is clamped to 0..MAX_COOLDOWN_TICKS. Example: now 1,000 and cooldown 12,000
        // gives 13,000; a negative cooldown gives now.
        return now + Math.max(0, Math.min(MAX_COOLDOWN_TICKS, cooldownTicks));
    }

    public static long secondsLeft(long now, long readyAt) {
        // Rounds up: 21 ticks left gives (21 + 19) / 20 = 2 seconds.
        return now >= readyAt ? 0L : (readyAt - now + 19L) / 20L;
    }

    public static final class State {
        private long readyAt;
        private long fightStartedAt;
        private @Nullable UUID fight;
        private String sigil = "";

        public Outcome attempt(
                long now,
                boolean isSigil,
                boolean bossKnown,
                boolean headroom,
                boolean fightProbe,
                int cooldownTicks,
                String sigilName,
                Summon summon) {
            return attempt(
                    now, isSigil, bossKnown, false, headroom, fightProbe, cooldownTicks, sigilName, summon);
        }

        public Outcome attempt(
                long now,
                boolean isSigil,
                boolean bossKnown,
                boolean peaceful,
                boolean headroom,
                boolean fightProbe,
                int cooldownTicks,
                String sigilName,
                Summon summon) {
            Verdict verdict = decide(
                    isSigil, bossKnown, now, readyAt, fightLive(now, fightProbe), peaceful, headroom);
            // A refused attempt changes no state.
            if (verdict != Verdict.SUMMON) return new Outcome(verdict, false, null);

            UUID started = summon.run();
            // A summon that starts no fight records nothing, so no cooldown begins and no glow is
            // shown.
            if (started == null) return new Outcome(Verdict.SUMMON_FAILED, false, null);
            fight = started;
            fightStartedAt = now;
            readyAt = ApexAltarRules.readyAt(now, cooldownTicks);
            sigil = sigilName == null ? "" : sigilName;
            return new Outcome(Verdict.SUMMON, true, started);
        }

        /** Live while a fight is recorded, the probe confirms it, and it started less than
         *  {@link #MAX_FIGHT_LOCK_TICKS} ago. */
        public boolean fightLive(long now, boolean fightProbe) {
            return fight != null
                    && fightProbe
                    && now >= fightStartedAt
                    && now - fightStartedAt < MAX_FIGHT_LOCK_TICKS;
        }

        public boolean locked(long now, boolean fightProbe) {
            // Locked by either a live fight or an unfinished cooldown.
            return fightLive(now, fightProbe) || now < readyAt;
        }

        public void clearFightIfOver(long now, boolean fightProbe) {
            if (fight != null && !fightLive(now, fightProbe)) fight = null;
        }

        public @Nullable UUID fight() {
            return fight;
        }

        public long readyAt() {
            return readyAt;
        }

        public long fightStartedAt() {
            return fightStartedAt;
        }

        public String sigil() {
            return sigil;
        }

        /**
         * Returns true only when readyAt changed, so the caller knows to mark the block entity
         * dirty.
         */
        public boolean clampToNow(long now) {
            long latest = now + MAX_COOLDOWN_TICKS;
            if (readyAt <= latest) return false;
            readyAt = latest;
            return true;
        }

        /**
         * Values are taken as stored; an out-of-range readyAt is pulled back by clampToNow on the
         * next refresh.
         */
        public void restore(long readyAt, long fightStartedAt, @Nullable UUID fight, String sigil) {
            this.readyAt = readyAt;
            this.fightStartedAt = fightStartedAt;
            this.fight = fight;
            this.sigil = sigil == null ? "" : sigil;
        }

        public record Outcome(Verdict verdict, boolean consumed, @Nullable UUID fight) {}

        @FunctionalInterface
        public interface Summon {
            @Nullable UUID run();
        }
    }
}
