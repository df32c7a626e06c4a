package za.co.weldedor.nerocreatures.entity.deepspace;

import java.util.function.DoublePredicate;

/**
 * Pure decisions for the void-manta model — no Minecraft types, so it is unit
 * testable with plain numbers.
 *
 * <h2>When it flies</h2>
 * The manta flies when its gravity is at or below
 * {@link #FREE_FLIGHT_MAX_GRAVITY}, or when it is in a deep-space biome of a
 * space dimension.  Otherwise it glides.
 */
public final class VoidMantaFlight {
    /** Vanilla gravity. */
    public static final double VANILLA_GRAVITY = 0.08;
    /** Gravity at or below which the manta flies regardless of where it is. */
    public static final double FREE_FLIGHT_MAX_GRAVITY = 0.06;
    /** Downward speed cap while it glides. */
    public static final double GLIDE_SINK = 0.12;
    /** Blink distance, in blocks. */
    public static final double BLINK_DISTANCE = 8.0;
    /** Below this the blink is refused. */
    public static final double MIN_BLINK = 1.0;
    /** Keep this much clear air between the manta and whatever it blinked into. */
    public static final double BLOCK_CLEARANCE = 1.5;
    /** Ticks between the keypress and the blink itself. */
    public static final int BLINK_DELAY_TICKS = 10;
    /** Length of the blink pose. */
    public static final int BLINK_POSE_TICKS = 20;
    /** Step, in blocks, at which the blink path is probed for loaded chunks. */
    public static final double LOADED_STEP = 1.0;

    private VoidMantaFlight() {}

    /**
     * Whether the manta flies here.
     *
     * @param gravity        the manta's gravity attribute.
     * @param spaceDimension whether the level is a space dimension.
     * @param deepSpaceBiome whether the manta's own biome is deep space.
     */
    public static boolean flightAllowed(double gravity, boolean spaceDimension, boolean deepSpaceBiome) {
        // NaN gravity never grants free flight. Vanilla 0.08 is above the 0.06 limit, so it flies
        // only in deep space.
        if (!Double.isNaN(gravity) && gravity <= FREE_FLIGHT_MAX_GRAVITY) {
            return true;
        }
        return spaceDimension && deepSpaceBiome;
    }

    /** Vertical speed for one tick of glide; never falls faster than {@link #GLIDE_SINK}. */
    public static double glideVertical(double verticalSpeed) {
        if (Double.isNaN(verticalSpeed)) {
            return 0.0;
        }
        // Downward speed is negative. -0.3 becomes -0.12, and upward or slower speeds pass through
        // unchanged.
        return Math.max(verticalSpeed, -GLIDE_SINK);
    }

    /**
     * Unit blink direction from the rider's view.  Pitch counts only while the
     * manta flies; otherwise it blinks level.
     *
     * @return {@code {dx, dy, dz}}.
     */
    public static double[] direction(float yawDegrees, float pitchDegrees, boolean flight) {
        // Yaw 0 points to +z and yaw 90 to -x. Positive pitch gives a negative dy, which points
        // down. cos² + sin² keeps the vector unit length.
        double yaw = Math.toRadians(yawDegrees);
        double pitch = flight ? Math.toRadians(pitchDegrees) : 0.0;
        double horizontal = Math.cos(pitch);
        return new double[] {
                -Math.sin(yaw) * horizontal,
                -Math.sin(pitch),
                Math.cos(yaw) * horizontal
        };
    }

    /**
     * How far along the blink path the world is loaded, probed every
     * {@link #LOADED_STEP} blocks up to {@link #BLINK_DISTANCE}.
     *
     * @param margin   extra distance probed ahead of each step.
     * @param loadedAt whether the world is loaded at a distance along the path.
     * @return the last step distance whose probe was loaded.
     */
    public static double loadedReach(double margin, DoublePredicate loadedAt) {
        double probe = Double.isNaN(margin) ? 0.0 : Math.max(0.0, margin);
        double safe = 0.0;
        // 8 steps, and the loop is inclusive, so there are 9 probes at 0 to 8 blocks.
        int steps = (int) Math.floor(BLINK_DISTANCE / LOADED_STEP);
        for (int i = 0; i <= steps; i++) {
            double along = i * LOADED_STEP;
            // The first unloaded probe returns the last loaded step. If the probe at 0 fails, the
            // result is 0.
            if (!loadedAt.test(along + probe)) {
                return safe;
            }
            safe = along;
        }
        return Math.min(BLINK_DISTANCE, safe);
    }

    /**
     * How far to blink.  The blink stops short of solid terrain and of unloaded
     * chunks.
     *
     * @param blockHitDistance distance to the first solid block ahead, or
     *                         {@link Double#POSITIVE_INFINITY} if the ray is clear.
     * @param loadedReach      how far along the ray the world is loaded, in blocks.
     * @return blocks to move, or {@code 0} when the blink should not happen at all.
     */
    public static double blinkDistance(double blockHitDistance, double loadedReach) {
        // A NaN hit counts as a block right at the start, so clear goes negative and the blink is
        // refused.
        double hit = Double.isNaN(blockHitDistance) ? 0.0 : blockHitDistance;
        double reach = Double.isNaN(loadedReach) ? 0.0 : loadedReach;
        // For example, a hit at 5 with reach 8 gives min(3.5, 8) = 3.5. A clear ray with reach 8
        // gives 8.
        double clear = Math.min(hit - BLOCK_CLEARANCE, reach);
        double distance = Math.min(BLINK_DISTANCE, clear);
        // Anything under 1 block is refused as 0 rather than as a tiny hop.
        return distance >= MIN_BLINK ? distance : 0.0;
    }

    /** Whether a fresh blink may be armed: not already pending, not mid-animation. */
    public static boolean mayArm(int pendingCountdown, boolean abilityPoseRunning) {
        return pendingCountdown <= 0 && !abilityPoseRunning;
    }
}
