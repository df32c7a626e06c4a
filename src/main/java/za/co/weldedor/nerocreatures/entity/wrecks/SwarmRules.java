package za.co.weldedor.nerocreatures.entity.wrecks;

/**
 * Pure rules and constants for the Static Swarm.
 */
public final class SwarmRules {
    private SwarmRules() {}

    /*
     * --- Energy drain ---------------------------------------------------------------
     */

    /** Master-key gate for the drain-and-heal pulse. */
    public static boolean drainEnabled(boolean keyOn) {
        return keyOn;
    }

    /**
     * 40 ticks means one drain pulse every two seconds.
     */
    public static final int PULSE_TICKS = 40;
    public static final double DRAIN_RADIUS = 4.0D;
    public static final int MAX_PLAYERS = 3;
    public static final int MAX_UNITS_PER_PLAYER = 1;
    public static final float HEAL_PER_UNIT = 2.0F;
    public static final int DRAIN_POSE_TICKS = 20;
    public static final double SHOCK_RANGE = 1.8D;
    public static final int SHOCK_INTERVAL_TICKS = 20;
    public static final float BOTTLE_HEALTH_FRACTION = 0.5F;

    /** Pure clamp for how many players a pulse may tap. */
    public static int take(int found, int cap) {
        // Negative counts clamp to 0. For example, found 5 with cap 3 gives 3.
        return Math.max(0, Math.min(found, cap));
    }

    /**
     * Units siphoned from one charge stack: only a plasma cell gives any, up to its stack
     * count and the units wanted.
     */
    public static int builtInDrain(boolean isPlasmaCell, int stackCount, int wanted) {
        // Returns zero for anything but a plasma cell, or when the count or units wanted is zero
        // or less. Five cells with 1 wanted give 1.
        if (isPlasmaCell && stackCount > 0 && wanted > 0) return Math.min(stackCount, wanted);
        return 0;
    }

    /**
     * Catch threshold: the jar takes the swarm at or under half health.
     */
    public static boolean mayBottle(float health, float maxHealth) {
        // The maxHealth guard blocks a zero threshold, and health > 0 excludes a dead swarm. At 16
        // max, health 8.0 still qualifies because the test is inclusive.
        return maxHealth > 0.0F && health > 0.0F && health <= maxHealth * BOTTLE_HEALTH_FRACTION;
    }

    /** An overworld swarm vanishes outside a wreck habitat unless it is thundering. */
    public static boolean vanishes(boolean overworld, boolean thundering, boolean wreckHabitat) {
        return overworld && !thundering && !wreckHabitat;
    }

    /*
     * --- Light and storms -------------------------------------------------------------
     * Overworld swarms avoid brightly lit spots; thunderstorms spawn them in the open
     * dark.
     */

    /** Re-check cadence for the overworld habitat and light check. */
    public static final int STORM_CHECK_TICKS = 20;
    /** Block-light at or above which an overworld spot is too bright for a swarm. */
    public static final int OVERWORLD_LIGHT_LIMIT = 10;
    /** Per-check spawn chance under a thunderstorm. */
    public static final double STORM_CHANCE = 0.1D;
    /** Per-area population cap shared by natural and storm spawns. */
    public static final int MAX_PER_AREA = 2;
    /**
     * Half-width of a cube, not a sphere radius: swarmsNear scans a 64-block cube.
     */
    public static final double AREA_RADIUS = 32.0D;
    public static final double JAR_RADIUS = 5.0D;
    public static final int JAR_DISABLE_TICKS = 100;
    public static final int MAX_JAR_TARGETS = 12;
    public static final int JAR_COOLDOWN_TICKS = 20;

    /** Light gate: true when an overworld spot is too bright for a swarm to enter. */
    public static boolean tooBright(boolean overworld, int blockLight) {
        // The test is inclusive, so block light 10 is already too bright and 9 is allowed.
        return overworld && blockLight >= OVERWORLD_LIGHT_LIMIT;
    }

    /** Storm spawn spot: thunderstorm, open sky, below the light limit. */
    public static boolean stormSpot(boolean thundering, boolean canSeeSky, int blockLight) {
        // The strict < mirrors tooBright exactly, so no light level is both a storm spot and too
        // bright.
        return thundering && canSeeSky && blockLight < OVERWORLD_LIGHT_LIMIT;
    }

    /** Chance roll: true when the uniform sample falls under the chance. */
    public static boolean roll(double uniform, double chance) {
        // The strict < means chance 0 never passes and chance 1 always passes for samples in [0,
        // 1).
        return uniform < chance;
    }

    public static boolean roomInArea(int swarmsNearby) {
        // Zero or one swarm nearby leaves room. Two blocks further spawns.
        return swarmsNearby < MAX_PER_AREA;
    }

    /** Launch speed along the release look, in blocks per tick. */
    public static final double JAR_SPEED = 1.2D;
    /** Per-tick fall on the jar track. */
    public static final double JAR_GRAVITY = 0.05D;
    /** Per-tick drag on the jar track. */
    public static final double JAR_DRAG = 0.99D;
    public static final int JAR_MAX_STEPS = 40;

    /**
     * One simulation step of the jar track: position integrates the velocity, then drag
     * and gravity apply. Arrays are {x, y, z} scratch.
     */
    public static void step(double[] pos, double[] vel) {
        // Position moves by the old velocity before drag and gravity apply. From rest, vel y
        // becomes -0.05 after one step and -0.0995 after two.
        pos[0] += vel[0];
        pos[1] += vel[1];
        pos[2] += vel[2];
        vel[0] *= JAR_DRAG;
        vel[1] = vel[1] * JAR_DRAG - JAR_GRAVITY;
        vel[2] *= JAR_DRAG;
    }

    /**
     * The release impulse: the look direction scaled to {@link #JAR_SPEED}.
     * A zero-length look gives a zero velocity, not NaN.
     */
    public static double[] launch(double lookX, double lookY, double lookZ) {
        double len = Math.sqrt(lookX * lookX + lookY * lookY + lookZ * lookZ);
        // Look lengths under 1e-6 count as zero, which avoids dividing by a near-zero length.
        if (len < 1.0e-6D) return new double[] {0.0D, 0.0D, 0.0D};
        // A look of (0, 0, 2) gives a velocity of (0, 0, 1.2).
        double scale = JAR_SPEED / len;
        return new double[] {lookX * scale, lookY * scale, lookZ * scale};
    }
}
