package za.co.weldedor.nerocreatures.entity.greenxertz;

/**
 * Pure rules for the Leviathan: landing deck geometry, cruise altitude and drift, barnacle harvest
 * and despawning.
 */
public final class LeviathanRules {
        private LeviathanRules() {}

        /** Natural spawns stop once this many Leviathans are loaded in a dimension. */
        public static final int MAX_PER_DIMENSION = 2;

        /** Landing deck footprint in blocks: width across and length along the hull's long axis, and height. */
        public static final double DECK_WIDTH = 3.5;
        public static final double DECK_LENGTH = 8.75;
        public static final double DECK_HEIGHT = 3.0;

        /** Ticks the still timer is reset to while the deck is occupied. */
        public static final int STILL_TICKS = 10;

        /** Altitude band above local ground the cruise drifts within. */
        public static final int MIN_ALTITUDE = 12;
        public static final int MAX_ALTITUDE = 40;
        /** Keep this many blocks clear of the build limit overhead. */
        public static final int CEILING_MARGIN = 8;

        /** Drift range in blocks. */
        public static final int DRIFT_RANGE = 32;
        /** Ticks between gentle drift re-targets (~10 s). */
        public static final int DRIFT_INTERVAL = 200;
        public static final double DRIFT_ACCEL = 0.004;
        public static final double MAX_SPEED = 0.08;

        /** Beyond this many blocks from every player the Leviathan may despawn. */
        public static final double HARD_DESPAWN_RANGE = 128.0;
        public static final int BARNACLE_REGROW_TICKS = 24_000;

        public static final int GROWTH_STEP = 20;

        /** Nudges a velocity component by direction * DRIFT_ACCEL, capped at +/- MAX_SPEED. */
        public static double accelerate(double vy, double error) {
                // The argument is added as error * DRIFT_ACCEL and the sum is clamped to +/-
                // MAX_SPEED. From rest, an error of 1 reaches the 0.08 cap after 20 calls (20 *
                // 0.004). An error of -3 at vy 0.05 gives 0.038.
                return Math.max(-MAX_SPEED, Math.min(MAX_SPEED, vy + error * DRIFT_ACCEL));
        }

        /** Whether feet at this height are coming onto the deck from above. */
        public static boolean collidesFromAbove(double feetY, double deckTopY) {
                // Stand on the deck top surface: feet at deckTopY or a hair above it.
                return feetY >= deckTopY - DECK_EPSILON;
        }

        public static final double DECK_EPSILON = 0.05;

        public static boolean onDeck(
                        double feetY,
                        double cx,
                        double cz,
                        double deckTopY,
                        double minX,
                        double maxX,
                        double minZ,
                        double maxZ) {
                // Feet must sit within 0.05 below to 1.5 above the deck top. The centre may
                // overhang the footprint by 0.5 on every side.
                return feetY >= deckTopY - DECK_EPSILON
                                && feetY <= deckTopY + DECK_HEADROOM
                                && cx >= minX - DECK_MARGIN
                                && cx <= maxX + DECK_MARGIN
                                && cz >= minZ - DECK_MARGIN
                                && cz <= maxZ + DECK_MARGIN;
        }

        public static final double DECK_HEADROOM = 1.5;
        public static final double DECK_MARGIN = 0.5;

        /** Resets to STILL_TICKS while occupied, otherwise counts down to zero. */
        public static int stillTimer(int current, boolean riderOnDeckAndStill) {
                // Once the rider leaves, the timer drops from 10 to 0 over ten calls and then
                // stays at 0.
                return riderOnDeckAndStill ? STILL_TICKS : Math.max(0, current - 1);
        }

        public static double clampAltitude(double desiredY, int surfaceY, int ceilingY) {
                double min = surfaceY + MIN_ALTITUDE;
                // For ground at 64 with the ceiling at 320, the band is 76..104. The ceiling only
                // binds near the top: ground at 280 gives 292..312.
                double max = Math.min(surfaceY + MAX_ALTITUDE, ceilingY - CEILING_MARGIN);
                // If the margins conflict (ceiling too low), prefer staying above ground.
                if (max < min) return min;
                return Math.max(min, Math.min(max, desiredY));
        }

        /**
         * Whether the body's long axis runs along X, given a facing yaw (degrees). Used to orient the
         * deck footprint the same way the hull is drawn.
         */
        public static boolean alongX(float yawDegrees) {
                double rad = Math.toRadians(yawDegrees);
                // A yaw of 90 gives sin 1 against cos 0, so the long axis is X. A yaw of 0 gives
                // Z. At exactly 45 the two are equal, and the result falls to Z.
                return Math.abs(Math.sin(rad)) > Math.abs(Math.cos(rad));
        }

        /** Half-extents of the landing deck footprint for the current facing: {halfX, halfZ}. */
        public static double[] halfExtents(boolean alongX) {
                double half = DECK_WIDTH / 2.0;
                double halfLong = DECK_LENGTH / 2.0;
                // The halves are 1.75 across and 4.375 along, swapped between X and Z by facing.
                return alongX ? new double[] {halfLong, half} : new double[] {half, halfLong};
        }

        // --- barnacle harvest --------------------------------------------

        /** Whether another Leviathan may spawn naturally, given how many are loaded. */
        public static boolean maySpawnNaturally(int loadedCount) {
                return loadedCount < MAX_PER_DIMENSION;
        }

        public static final int BARNACLE_STAGES = 3;
        public static final int BARNACLE_BASE_YIELD = 2;
        public static final int BARNACLE_MAX_YIELD = 3;

        /** Barnacle yield: base plus a non-negative bonus, clamped to 0..BARNACLE_MAX_YIELD. */
        public static int barnacleYield(int base, int bonus) {
                // A negative bonus counts as 0, and the sum is capped at 3. Base 2 with bonus 4
                // gives 3, and base -1 gives 0.
                return Math.max(0, Math.min(BARNACLE_MAX_YIELD, base + Math.max(0, bonus)));
        }

        public static int seedBarnacles(int stagedTicks, double phase01) {
                if (stagedTicks <= 0) return 0;
                double p = Math.max(0.0D, Math.min(1.0D, phase01));
                double min = SEED_MIN_PERCENT / 100.0;
                // With 24,000 staged ticks, phase 0 gives 12,000, phase 0.5 gives 18,000 and phase
                // 1 gives 24,000. Phase is clamped into 0..1 first.
                return (int) Math.round(stagedTicks * (min + (1.0 - min) * p));
        }

        /** Seeded barnacles start at least this far through their regrow time. */
        public static final int SEED_MIN_PERCENT = 50;

        public static boolean mayDespawnAt(double nearestPlayerDistSqr) {
                // Squared distances are compared, so 128 becomes 16,384. A player at exactly 128
                // blocks still keeps it loaded.
                return nearestPlayerDistSqr > (HARD_DESPAWN_RANGE * HARD_DESPAWN_RANGE);
        }

        /** Song of the Deep pose hold, in ticks. */
        public static final int SONG_POSE_TICKS = 6 * 20;
}
