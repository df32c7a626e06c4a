package za.co.weldedor.nerocreatures.entity.visual;

/**
 * Bit layout of the synced visuals ints. Pure integer math; {@link CreatureVisuals} handles
 * the synched-data wiring.
 *
 * STATE:
 *   bits 0-1   pose  (VisualPose ordinal, 0-3)
 *   bits 2-3   phase (0-3)
 *   bits 4-5   stage (0-3)
 *   bits 6-8   variant (0-7)
 *   bits 9-11  form  (0-7)
 *   bits 12-15 feature flags (radiant/alpha/saddled/panniers)
 *   Bits 4-15 are the persistable part.
 *
 * TIMER:
 *   bits 0-15  elapsed ticks the pose has been held
 *   bits 16-31 fixed duration in ticks, or 0 when the pose is held by hand
 */
public final class VisualsBits
{
    public static final int MAX_PHASE = 3;
    public static final int MAX_STAGE = 3;
    public static final int MAX_VARIANT = 7;
    public static final int MAX_FORM = 7;
    /**
     * Mask and clamp limit for each 16-bit half of the timer.
     */
    public static final int MAX_TICKS = 0xFFFF;

    // Feature flags.
    public static final int FLAG_RADIANT = 1 << 12;
    public static final int FLAG_ALPHA = 1 << 13;
    public static final int FLAG_SADDLED = 1 << 14;
    public static final int FLAG_PANNIERS = 1 << 15;
    /**
     * Bits 4-15: stage, variant, form and the four flags.
     */
    public static final int PERSISTENT_MASK = 0xFFF0;

    private VisualsBits() {}

    // ---- state int ------------------------------------------------------------------

    public static int pose(int state)
    {
        return state & 0b11;
    }

    public static int withPose(int state, int pose)
    {
        // Out-of-range poses clamp to 0-3 rather than spilling into the phase bits; for example, 5
        // becomes 3.
        return (state & ~0b11) | clamp(pose, 0, 3);
    }

    public static int phase(int state)
    {
        return (state >>> 2) & 0b11;
    }

    public static int withPhase(int state, int phase)
    {
        return (state & ~(0b11 << 2)) | (clamp(phase, 0, MAX_PHASE) << 2);
    }

    public static int stage(int state)
    {
        return (state >>> 4) & 0b11;
    }

    public static int withStage(int state, int stage)
    {
        return (state & ~(0b11 << 4)) | (clamp(stage, 0, MAX_STAGE) << 4);
    }

    public static int variant(int state)
    {
        return (state >>> 6) & 0b111;
    }

    public static int withVariant(int state, int variant)
    {
        return (state & ~(0b111 << 6)) | (clamp(variant, 0, MAX_VARIANT) << 6);
    }

    public static int form(int state)
    {
        return (state >>> 9) & 0b111;
    }

    public static int withForm(int state, int form)
    {
        return (state & ~(0b111 << 9)) | (clamp(form, 0, MAX_FORM) << 9);
    }

    public static boolean flag(int state, int flag)
    {
        return (state & flag) != 0;
    }

    public static int withFlag(int state, int flag, boolean on)
    {
        // Works on any mask; callers pass one FLAG constant.
        return on ? state | flag : state & ~flag;
    }

    /**
     * The persistable part of the state: the stage/variant/form bits and the flags. The pose
     * and phase bits are not included.
     */
    public static int persistent(int state)
    {
        return state & PERSISTENT_MASK;
    }

    /** Overwrites the persistable bits of {@code current} with the saved ones, keeps the rest of {@code current}. */
    public static int restorePersistent(int current, int saved)
    {
        // Example: current 0x0007 and saved 0x1013 give 0x1010 | 0x0007 = 0x1017; the saved pose
        // and phase bits are dropped.
        return (current & ~PERSISTENT_MASK) | (saved & PERSISTENT_MASK);
    }

    // ---- timer int ------------------------------------------------------------------

    public static int elapsed(int timer)
    {
        return timer & MAX_TICKS;
    }

    /** Fixed hold length, or 0 when the pose is held by hand. */
    public static int duration(int timer)
    {
        // The unsigned shift keeps durations of 0x8000 and up from sign-extending.
        return (timer >>> 16) & MAX_TICKS;
    }

    public static int timer(int elapsed, int duration)
    {
        // Example: timer(5, 20) = 20 << 16 | 5 = 0x00140005; negative values clamp to 0.
        return clamp(duration, 0, MAX_TICKS) << 16 | clamp(elapsed, 0, MAX_TICKS);
    }

    private static int clamp(int value, int min, int max)
    {
        return value < min ? min : Math.min(value, max);
    }
}
