package za.co.weldedor.nerocreatures.client;

/**
 * The mutable input that drives a creature's animation. Each signal in {@link #flags} is its
 * own bit, so any subset of them is a legal combination.
 *
 * <ul>
 *   <li>{@link #FLAG_SADDLED} — the creature wears a saddle.
 *   <li>{@link #FLAG_PANNIERS} — the creature carries panniers.
 *   <li>{@link #FLAG_RADIANT} — the radiant look.
 *   <li>{@link #FLAG_ALPHA} — the alpha look.
 * </ul>
 */
public final class AnimInput {
    /**
     * Each flag is a distinct power of two, so a new flag must take the next free bit, 1 << 4.
     */
    public static final int FLAG_SADDLED = 1;
    public static final int FLAG_PANNIERS = 1 << 1;
    public static final int FLAG_RADIANT = 1 << 2;
    public static final int FLAG_ALPHA = 1 << 3;

    /**
     * The shared game-clock period. The game clock is phased mod this so it stays bounded
     * while the level's game time keeps growing.
     */
    public static final long GAME_CLOCK_PERIOD = 4800L;

    // ===== Kinematic =====
    public double age;
    /** Game-clock phase, partial-tick interpolated (see {@link #gameClock}). */
    public double gameTime;
    public double walkPos;
    public double walkSpeed;

    // ===== Postural =====
    public double headYaw;

    public double headPitch;
    public int pose;
    public double poseTicks;
    public int phase;

    // ===== Episodic =====
    /** -1 = never hurt. */
    public double hurtTicks = -1.0;

    // ===== Intrinsic =====
    public int stage;
    public int variant;
    public int form;

    /** The switches — see the {@code FLAG_*} bits. */
    public int flags;

    /** The pose the creature was in before the current one. */
    public int fromPose;

    /** {@link #poseTicks} as it stood when the pose changed. */
    public double fromTicks;

    public double since = -1.0;

    /** Restores every field to its default and returns this instance for reuse. */
    public AnimInput reset() {
        // reset() must match the field initializers: hurtTicks and since go back to -1.0, not
        // zero.
        this.age = this.gameTime = this.walkPos = this.walkSpeed = 0.0;
        this.headYaw = this.headPitch = 0.0;
        this.pose = 0;
        this.poseTicks = 0.0;
        this.phase = 0;
        this.hurtTicks = -1.0;
        this.stage = this.variant = this.form = 0;
        this.flags = 0;
        this.fromPose = 0;
        this.fromTicks = 0.0;
        this.since = -1.0;
        return this;
    }

    /**
     * True if any bit of the mask is set, so a combined mask matches when either flag is on; a
     * mask of 0 always gives false.
     */
    public boolean flag(final int bit) {
        return (this.flags & bit) != 0;
    }

    /** The shared game-clock phase: floorMod keeps it non-negative, + pt interpolates. */
    public static double gameClock(final long gameTime, final double partialTick) {
        // Example: gameTime 9601 with partialTick 0.25 gives 1.25; gameTime -1 gives 4799.25,
        // because floorMod never returns a negative remainder.
        return Math.floorMod(gameTime, GAME_CLOCK_PERIOD) + partialTick;
    }
}
