package za.co.weldedor.nerocreatures.entity.nyxara;

/**
 * Pure rules of the Shardback's Prism Ward and charge loop: front-arc
 * reflection and blocking, the charge phases and their timings, and the
 * reflection budget.
 *
 * <p>The charge is a four-phase loop: ROAM until a target is in the 5–16
 * block band, WINDUP (1 s), RUN (up to 1.5 s), RECOVER (2 s), then a 5–8 s
 * cooldown. The Shardback is exposed in every phase but ROAM.</p>
 *
 * <p>The entity and the charge goal hold the state; this class only does the
 * arithmetic.</p>
 */
public final class ShardbackRules {

    /** Width of the front arc in degrees, half angle. */
    public static final double FRONT_HALF_ANGLE = 70.0D;

    /** Windup length, ticks (1 s). */
    public static final int WINDUP_TICKS = 20;
    /** Hard cap on the run, ticks (1.5 s); it ends earlier on a hit or a wall. */
    public static final int RUN_MAX_TICKS = 30;
    /** Recovery after the charge, ticks (2 s); still exposed. */
    public static final int RECOVER_TICKS = 40;
    /** 5–8 s before the next charge becomes eligible. */
    public static final int COOLDOWN_MIN_TICKS = 100;
    /**
     * Reached only with a roll of exactly 1.
     */
    public static final int COOLDOWN_MAX_TICKS = 160;
    /** Length of the charge pose, ticks. */
    public static final int CHARGE_POSE_TICKS = 50;
    /** Charge engagement range band, blocks to target. */
    public static final double CHARGE_MIN_RANGE = 5.0D;
    /**
     * Both range ends are inclusive.
     */
    public static final double CHARGE_MAX_RANGE = 16.0D;
    /** Horizontal run speed, blocks/tick. */
    public static final double RUN_SPEED = 0.55D;
    /** Per-charge damage, in points. */
    public static final float CHARGE_DAMAGE = 8.0F;
    /** Horizontal knockback of the ram. */
    public static final double CHARGE_KNOCKBACK = 1.2D;
    /** Hits allowed per charge. */
    public static final int MAX_HITS_PER_CHARGE = 1;

    /** Prism Ward reflection budget: at most six reflections per 20-tick window. */
    public static final int REFLECT_WINDOW_TICKS = 20;
    public static final int MAX_REFLECTS_PER_WINDOW = 6;

    /** Visual form while the plates are folded (charge phases). */
    public static final int FORM_FOLDED = 1;

    /** The charge loop's phases. */
    public enum Phase {
        /**
         * The only phase that is not exposed: plates up, reflecting and blocking.
         */
        ROAM,
        /** Facing the target, 1 s; the run heading is taken from here. */
        WINDUP,
        /** Locked-line run; plates are folded for the whole phase. */
        RUN,
        /** Recovery, 2 s; still exposed. */
        RECOVER
    }

    /**
     * Holds no state and is never instantiated.
     */
    private ShardbackRules() {
    }

    /**
     * Whether a point lies inside the front arc: within
     * {@code halfAngle} degrees of the body's forward direction
     * (Minecraft yaw 0 looks toward +z; forward is the XZ vector
     * {@code (-sin(yaw), cos(yaw))}).
     *
     * @param bodyYawDeg body yaw in degrees
     * @param dx         easterly offset from the mob to the source
     * @param dz         southerly offset from the mob to the source
     * @param halfAngle  half the arc width, in degrees
     * @return {@code true} when the source is in front of the body
     */
    public static boolean inFrontArc(double bodyYawDeg, double dx, double dz, double halfAngle) {
        // Horizontal distance only; height is ignored.
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0e-6) {
            // A point-blank source is therefore both blocked and reflected.
            return true; // a point-blank hit has no facing
        }
        double yaw = Math.toRadians(bodyYawDeg);
        // For example, yaw 90 gives forward (-1, 0), toward −x.
        double fx = -Math.sin(yaw);
        double fz = Math.cos(yaw);
        double cos = (fx * dx + fz * dz) / len;
        // The epsilon lets a point exactly on the edge count despite rounding. At 70° the
        // threshold is cos ≈ 0.342, so a source 45° off (cos ≈ 0.707) is inside.
        return cos >= Math.cos(Math.toRadians(halfAngle)) - 1.0e-9;
    }

    /** Whether a phase leaves the Shardback exposed (plates folded). */
    public static boolean exposed(Phase phase) {
        return phase != Phase.ROAM;
    }

    /**
     * Whether damage gets through the fan: when exposed, when the hit has no
     * known source position, or when it comes from outside the front arc.
     */
    public static boolean vulnerable(boolean exposed, boolean hasSource, boolean fromFront) {
        // Blocked only when all three hold: not exposed, source known, and source in the front
        // arc.
        return exposed || !hasSource || !fromFront;
    }

    /**
     * Whether a projectile is thrown back by the plates: only while not
     * exposed and only from the front arc.
     */
    public static boolean reflects(boolean exposed, boolean fromFront) {
        return !exposed && fromFront;
    }

    /** Whether a target is inside the charge engagement band. */
    public static boolean inChargeRange(double distance) {
        return distance >= CHARGE_MIN_RANGE && distance <= CHARGE_MAX_RANGE;
    }

    /**
     * Advances the charge loop one tick.
     *
     * @param phase   current phase
     * @param ticks   ticks spent in the current phase
     * @param ready   whether a charge may start
     * @param stopped whether the run ended early
     * @return the next phase
     */
    public static Phase next(Phase phase, int ticks, boolean ready, boolean stopped) {
        return switch (phase) {
            case ROAM -> ready ? Phase.WINDUP : Phase.ROAM;
            // Leaves after ticks reaches 20.
            case WINDUP -> ticks >= WINDUP_TICKS ? Phase.RUN : Phase.WINDUP;
            // An early stop or 30 ticks, whichever comes first.
            case RUN -> (stopped || ticks >= RUN_MAX_TICKS) ? Phase.RECOVER : Phase.RUN;
            case RECOVER -> ticks >= RECOVER_TICKS ? Phase.ROAM : Phase.RECOVER;
        };
    }

    /** Whether the run may strike again; {@value #MAX_HITS_PER_CHARGE} hit per charge. */
    public static boolean mayHit(int hitsThisCharge) {
        return hitsThisCharge < MAX_HITS_PER_CHARGE;
    }

    /**
     * Maps a roll, clamped to {@code [0, 1]}, onto the cooldown band.
     */
    public static int cooldown(float roll) {
        // A NaN roll stays NaN through the clamp, and the int cast turns it into 0, giving the
        // minimum cooldown.
        float r = Math.max(0.0F, Math.min(1.0F, roll));
        // The cast truncates. For example, 0.999 gives 159.
        return COOLDOWN_MIN_TICKS
                + (int) ((COOLDOWN_MAX_TICKS - COOLDOWN_MIN_TICKS) * r);
    }

    /**
     * A fixed-window reflection budget: at most
     * {@value #MAX_REFLECTS_PER_WINDOW} reflections per
     * {@value #REFLECT_WINDOW_TICKS}-tick window of game time.
     */
    public static final class ReflectBudget {

        /**
         * The sentinel marks "no window yet", so the first call always opens one.
         */
        private long windowStart = Long.MIN_VALUE;
        private int used;

        /**
         * @param gameTime the level's game time, in ticks
         * @return {@code true} when another reflection is allowed this window
         */
        public boolean tryUse(long gameTime) {
            // The sentinel test comes first, so gameTime − MIN_VALUE is never computed and cannot
            // overflow. Game time moving backwards also restarts the window.
            if (windowStart == Long.MIN_VALUE
                    || gameTime - windowStart >= REFLECT_WINDOW_TICKS
                    || gameTime < windowStart) {
                // The window is fixed, anchored at the first call after the old one expired. For
                // example, a window opened at 100 covers 100–119.
                windowStart = gameTime;
                used = 0;
            }
            // Denied calls do not count against the budget.
            if (used >= MAX_REFLECTS_PER_WINDOW) {
                return false;
            }
            used++;
            return true;
        }
    }
}
