package za.co.weldedor.nerocreatures.entity.mars;

/**
 * Pure, MC-free Dune Loper leap math — the strength-scaled launch and the brief low-gravity
 * "float" window of the leap.
 */
public final class DuneLoperLeap {

    /** Ticks of reduced gravity granted on a leap (2 s). */
    public static final int LOW_GRAVITY_WINDOW_TICKS = 40;
    /** Extra ticks of fall forgiveness past the low-gravity window. */
    public static final int LANDING_GRACE_TICKS = 20;
    /** Fraction of normal gravity left while the window is live. */
    public static final double LOW_GRAVITY_FACTOR = 0.35;
    /** Takeoff vertical velocity at a minimal tap. */
    public static final double MIN_UP = 0.55;
    /** Takeoff vertical velocity at full charge. */
    public static final double MAX_UP = 0.95;
    /** Forward takeoff speed at a minimal tap (blocks/tick). */
    public static final double MIN_FORWARD = 0.45;
    /** Forward takeoff speed at full charge (blocks/tick). */
    public static final double MAX_FORWARD = 1.25;
    /** Ticks the leap pose plays after take-off (0.8 s). */
    public static final int LEAP_POSE_TICKS = 16;

    private DuneLoperLeap() {
    }

    /** Clamps a charge value into {@code [0,1]} ({@code NaN}/negatives -> 0). */
    public static double clampStrength(double strength) {
        // The NaN test is needed: NaN <= 0 is false, and Math.min(1, NaN) would return NaN.
        if (Double.isNaN(strength) || strength <= 0.0D) {
            return 0.0D;
        }
        return Math.min(1.0D, strength);
    }

    /** The leap's takeoff vertical velocity: a tap gives {@link #MIN_UP}, a full charge {@link #MAX_UP}. */
    public static double upwardSpeed(double strength) {
        double s = clampStrength(strength);
        // For example, strength 0.5 gives 0.55 + 0.4 × 0.5 = 0.75.
        return MIN_UP + (MAX_UP - MIN_UP) * s;
    }

    /**
     * The takeoff forward speed, scaled by strength; a backward rider input
     * ({@code forwardInput < 0}) cuts it to a quarter.
     */
    public static double forwardSpeed(double strength, double forwardInput) {
        double s = clampStrength(strength);
        // For example, strength 0.5 gives 0.45 + 0.8 × 0.5 = 0.85. With backward input this
        // becomes 0.2125.
        double speed = MIN_FORWARD + (MAX_FORWARD - MIN_FORWARD) * s;
        return forwardInput < 0.0D ? speed * 0.25D : speed;
    }

    /**
     * The upward speed added back per tick while the window is live: the part of gravity above
     * {@link #LOW_GRAVITY_FACTOR}. Zero once the window lapses, the loper is on the ground, or
     * gravity is not positive.
     */
    public static double liftPerTick(double gravity, int windowTicksLeft, boolean onGround) {
        if (windowTicksLeft <= 0 || onGround || gravity <= 0.0D) {
            return 0.0D;
        }
        // For example, gravity 0.08 gives back 0.052 per tick, leaving a net pull of 0.028, which
        // is 35%.
        return gravity * (1.0D - LOW_GRAVITY_FACTOR);
    }

    /**
     * Counts the window down: it ends when the loper is on the ground more than two ticks after
     * take-off, or simply runs out.
     */
    public static int nextWindow(int windowTicksLeft, boolean onGround, int ticksSinceTakeOff) {
        if (windowTicksLeft <= 0) {
            return 0;
        }
        // The first two ticks after take-off are exempt, because the loper may still read as
        // grounded then.
        if (onGround && ticksSinceTakeOff > 2) {
            return 0; // landed — dissolve the window at once
        }
        // The min trims an oversized count to LOW_GRAVITY_WINDOW_TICKS. A positive count never
        // grows here.
        return Math.min(LOW_GRAVITY_WINDOW_TICKS, windowTicksLeft - 1);
    }

    /**
     * Whether fall distance is still forgiven {@code ticksSinceTakeOff} ticks after a leap: the
     * whole float window plus {@link #LANDING_GRACE_TICKS}.
     */
    public static boolean fallForgiven(int ticksSinceTakeOff) {
        // Both ends are inclusive: ticks 0 through 60 are forgiven, which is 61 ticks. A negative
        // age, meaning no leap, is never forgiven.
        return ticksSinceTakeOff >= 0
                && ticksSinceTakeOff <= LOW_GRAVITY_WINDOW_TICKS + LANDING_GRACE_TICKS;
    }
}
