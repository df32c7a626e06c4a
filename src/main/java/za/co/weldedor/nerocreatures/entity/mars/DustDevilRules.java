package za.co.weldedor.nerocreatures.entity.mars;

/**
 * Pure, side-effect-free rules for Mars' {@link DustDevil} — the whole
 * engagement state machine, the lift/throw physics geometry, and the caps —
 * so the entity layer ({@link DustDevil}) stays a thin shell.
 *
 * <pre>
 *   CALM → SPIN_UP → WHIRL → THROW → CALM
 * </pre>
 *
 * <ul>
 *   <li><b>CALM</b> — roaming melee hunter via vanilla goals. Switches to
 *       SPIN_UP once {@link #COOLDOWN_TICKS} have passed in CALM and a target
 *       is inside {@link #ENGAGE_RANGE}.</li>
 *   <li><b>SPIN_UP</b> — winds up for {@link #SPIN_UP_TICKS} during which it
 *       is <b>invulnerable</b>; the player's window is to back off.</li>
 *   <li><b>WHIRL</b> — the column: lifts nearby players (cap
 *       {@link #MAX_PLAYERS}) toward {@link #MAX_LIFT_HEIGHT} within
 *       {@link #LIFT_RADIUS}, applies
 *       {@link net.minecraft.world.effect.MobEffects#BLINDNESS} to nearby
 *       players, and lifts nearby items only when the shared
 *       {@link za.co.weldedor.nerocreatures.world.CreatureGriefing} gate
 *       allows it (caps {@link #MAX_ITEMS}).</li>
 *   <li><b>THROW</b> — flings all captives outward and upward, then back to
 *       CALM for {@link #COOLDOWN_TICKS}.</li>
 * </ul>
 *
 * <p>All scalars are named, easily-tuned constants.
 */
public final class DustDevilRules {

    /**
     * Phases advance in declaration order and wrap from THROW back to CALM.
     */
    public enum Phase {
        CALM,
        SPIN_UP,
        WHIRL,
        THROW,
    }

    // --- timing (ticks) ---
    /** Uninterruptible wind-up; the visible "get back" warning. */
    public static final int SPIN_UP_TICKS = 30;
    /** Length of the whirl phase. */
    public static final int WHIRL_TICKS = 60;
    /** Length of the throw phase. */
    public static final int THROW_TICKS = 10;
    /** Calm time before the next engagement may start. */
    public static final int COOLDOWN_TICKS = 100;

    // --- ranges & caps (blocks, counts) ---
    /** CALM→SPIN_UP engagement distance. */
    public static final double ENGAGE_RANGE = 6.0D;
    /** Horizontal reach of the lift column. */
    public static final double LIFT_RADIUS = 3.5D;
    /** Height of the lift column above the devil. */
    public static final double MAX_LIFT_HEIGHT = 3.0D;
    /** Blindness reach. */
    public static final double VISIBILITY_RADIUS = 6.0D;
    /** Most players lifted/thrown at once. */
    public static final int MAX_PLAYERS = 4;
    /** Most items lifted/thrown at once when griefing is allowed. */
    public static final int MAX_ITEMS = 8;
    /** Upward pull while below {@link #MAX_LIFT_HEIGHT}. */
    public static final double LIFT_SPEED = 0.22D;
    /** Tangential swirl strength. */
    public static final double SWIRL_SPEED = 0.18D;
    /** Gentle inward pull toward the column center. */
    public static final double PULL = 0.08D;
    /** Outward fling speed on the throw. */
    public static final double THROW_SPEED = 1.1D;
    /** Upward fling component on the throw. */
    public static final double THROW_UP = 0.35D;
    /** Blindness applied per refresh, in ticks. */
    public static final int BLIND_TICKS = 40;

    private DustDevilRules() {}

    /** Length of {@code phase} in ticks. */
    public static int duration(Phase phase) {
        // This switch has no default, so adding a Phase without a case here fails to compile.
        return switch (phase) {
            case CALM -> COOLDOWN_TICKS;
            case SPIN_UP -> SPIN_UP_TICKS;
            case WHIRL -> WHIRL_TICKS;
            case THROW -> THROW_TICKS;
        };
    }

    /**
     * The state-machine transition. CALM moves to SPIN_UP once the cooldown
     * has run and a target is inside {@link #ENGAGE_RANGE}; the other phases
     * run to their duration; THROW returns to CALM.
     */
    public static Phase next(Phase phase, int ticksInPhase, boolean targetInRange) {
        return switch (phase) {
            // Ticks keep counting in CALM while no target is near. Once the cooldown has passed,
            // the devil engages on the first tick a target comes within range.
            case CALM -> ticksInPhase >= COOLDOWN_TICKS && targetInRange ? Phase.SPIN_UP : Phase.CALM;
            case SPIN_UP -> ticksInPhase >= SPIN_UP_TICKS ? Phase.WHIRL : Phase.SPIN_UP;
            case WHIRL -> ticksInPhase >= WHIRL_TICKS ? Phase.THROW : Phase.WHIRL;
            case THROW -> ticksInPhase >= THROW_TICKS ? Phase.CALM : Phase.THROW;
        };
    }

    /** Only the wind-up is an i-frame window. */
    public static boolean invulnerable(Phase phase) {
        return phase == Phase.SPIN_UP;
    }

    /**
     * Per-WHIRL/THROW item-lift cap, gated by the shared griefing policy
     * (already resolved by the caller).
     */
    public static int itemCap(boolean griefingAllowed) {
        return griefingAllowed ? MAX_ITEMS : 0;
    }

    /** Clamp a per-tick take to {@code [0, cap]}. */
    public static int take(int available, int cap) {
        // A negative available count or cap yields 0.
        return Math.max(0, Math.min(available, cap));
    }

    /**
     * Lift-column vertical rule: while a target is below
     * {@link #MAX_LIFT_HEIGHT} above the devil, lift it at least at
     * {@link #LIFT_SPEED} (an entity already rising faster keeps its speed);
     * once at the top, stop any upward motion so captives collect at the
     * ceiling.
     */
    public static double liftVelocity(double currentVy, double heightAboveDevil) {
        // Below the ceiling, a falling captive with vy -0.08 is set to 0.22, while one rising at
        // 0.5 keeps 0.5. At the ceiling, an upward 0.22 becomes 0 and a downward -0.1 is kept, so
        // captives bob around the top.
        return heightAboveDevil < MAX_LIFT_HEIGHT
            ? Math.max(currentVy, LIFT_SPEED)
            : Math.min(currentVy, 0.0D);
    }

    /**
     * The lift column's horizontal velocity for an entity at {@code (dx, dz)}
     * from the devil: tangential swirl plus a pull inward that grows with
     * distance up to the rim. An entity at dead center gets no horizontal
     * velocity.
     */
    public static double[] swirl(double dx, double dz) {
        // For an entity at dx 3, dz 0, the result is x = -0.08 * 3 = -0.24 (the pull) and z = 0.18
        // (the swirl).
        double len = Math.sqrt(dx * dx + dz * dz);
        // Below this length no direction can be taken, and dividing would blow up the components.
        if (len < 1.0E-4D) {
            return new double[] { 0.0D, 0.0D };
        }
        // Pull is capped at the rim value of 0.08 * 3.5 = 0.28. lift() already rejects entities
        // beyond the rim.
        double r = Math.min(len, LIFT_RADIUS);
        double ux = dx / len;
        double uz = dz / len;
        return new double[] {
            -uz * SWIRL_SPEED - ux * PULL * r,
            ux * SWIRL_SPEED - uz * PULL * r,
        };
    }

    /**
     * Throw velocity for an entity at {@code (dx, _, dz)} from the devil:
     * straight out radially plus {@link #THROW_UP}. A dead-center entity
     * launches due east.
     */
    public static double[] throwVelocity(double dx, double dz) {
        double len = Math.sqrt(dx * dx + dz * dz);
        // For an entity at dx 0, dz 2, the result is (0, 0.35, 1.1). Horizontal speed is always
        // 1.1, whatever the distance.
        double ux = len < 1.0E-4D ? 1.0D : dx / len;
        double uz = len < 1.0E-4D ? 0.0D : dz / len;
        return new double[] { ux * THROW_SPEED, THROW_UP, uz * THROW_SPEED };
    }
}
