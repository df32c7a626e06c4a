package za.co.weldedor.nerocreatures.block;

import java.util.List;

/**
 * Habitat-field rules: the ward, the lure, and the fuel that drives them. Pure functions with no
 * Minecraft dependency.
 */
public final class FieldRules {
    /** Ward reach, blocks. */
    public static final int WARD_RADIUS = 16;

    /** Lure reach, blocks, measured horizontally. */
    public static final int LURE_RADIUS = 24;

    /** Vertical tolerance of a field, blocks. */
    public static final int VERTICAL_REACH = 12;

    /** Lure multiplier ceiling. */
    public static final double MAX_LURE_MULTIPLIER = 8.0;

    /** Field lease, in ticks — how long a registered field counts without its core refreshing it. */
    public static final long FIELD_TTL_TICKS = 60L;

    /** Cap on fields examined per query. */
    public static final int MAX_FIELDS_PER_LEVEL = 64;

    /**
     * How far beyond the ward's rim a warded hostile is parked, blocks.
     */
    public static final double WARD_PUSH_MARGIN = 3.0;

    private FieldRules() {
    }

    /** Which kind of field is asserted. */
    public enum Kind {
        /** Raises the weight of its own species. Carries a multiplier. */
        LURE,
        /** Holds hostiles out. */
        WARD
    }

    /**
     * One active field: where it asserts, what it is, and when its lease lapses.
     *
     * @param multiplier fuel multiplier for a lure.
     * @param expiresAt  game tick at which an unrefreshed field stops counting.
     */
    public record Field(Kind kind, double x, double y, double z, String species, double multiplier, long expiresAt) {
        public int radius() {
            // There are only two kinds, so anything that isn't WARD is a LURE.
            return kind == Kind.WARD ? WARD_RADIUS : LURE_RADIUS;
        }

        public boolean live(long now) {
            // expiresAt is exclusive: a field expiring at 100 is live at 99 and dead at 100.
            return now < expiresAt;
        }

        /** Cylinder containment: horizontal distance within {@link #radius()}, |Δy| within {@link FieldRules#VERTICAL_REACH}. */
        public boolean covers(double px, double py, double pz) {
            double dx = px - x;
            double dz = pz - z;
            double r = radius();
            // Squared distances avoid a square root. For example, an offset of (10, 12) gives 244,
            // which is within 16² = 256, so the point is covered.
            return (dx * dx + dz * dz) <= r * r && Math.abs(py - y) <= VERTICAL_REACH;
        }
    }

    /** Clamp a configured multiplier into [1, {@link #MAX_LURE_MULTIPLIER}]; NaN becomes 1. */
    public static double clampMultiplier(double configured) {
        // The NaN test is needed because NaN < 1.0 is false and Math.min would pass NaN through.
        if (Double.isNaN(configured) || configured < 1.0) return 1.0;
        return Math.min(configured, MAX_LURE_MULTIPLIER);
    }

    /**
     * The weight factor at ({@code px,py,pz}): 1 outside any field, else the strongest live LURE of
     * the given {@code species} that covers it — and 0 if any live WARD covers it and the creature is
     * {@code hostile}. Dead fields are skipped.
     */
    public static double weightFactor(List<Field> fields, double px, double py, double pz,
                                       String species, boolean hostile, long now) {
        double lure = 1.0;
        int seen = 0;
        for (Field field : fields) {
            // Only the first 64 fields, in list order, are examined; later ones are ignored even
            // if live and covering.
            if (++seen > MAX_FIELDS_PER_LEVEL) break;
            if (!field.live(now) || !field.covers(px, py, pz)) continue;
            if (field.kind() == Kind.WARD) {
                // A covering ward returns 0 for a hostile at once, beating any lure. Non-hostiles
                // ignore wards.
                if (hostile) return 0.0;
            } else if (field.species().equals(species)) {
                lure = Math.max(lure, clampMultiplier(field.multiplier()));
            }
        }
        return lure;
    }

    /** Whether any live ward covers the point. */
    public static boolean warded(List<Field> fields, double px, double py, double pz, long now) {
        int seen = 0;
        for (Field field : fields) {
            if (++seen > MAX_FIELDS_PER_LEVEL) break;
            if (field.kind() == Kind.WARD && field.live(now) && field.covers(px, py, pz)) return true;
        }
        return false;
    }

    /**
     * Whether a warded creature gets pushed out: hostiles only, never bosses or tames.
     */
    public static boolean wardRepels(boolean hostile, boolean boss, boolean tame) {
        return hostile && !boss && !tame;
    }

    /**
     * Where a warded creature is parked — outside the ward's disc, {@link #WARD_PUSH_MARGIN} past its
     * rim, along the line from the centre. A creature at the dead centre (direction undefined) is
     * parked on the +X axis rather than dividing by zero.
     */
    public static double[] pushTarget(double cx, double cz, double px, double pz) {
        double dx = px - cx;
        double dz = pz - cz;
        double length = Math.sqrt(dx * dx + dz * dz);
        // The dead-centre test uses a 0.001-block threshold rather than exact zero.
        if (length < 0.001) {
            dx = 1.0;
            dz = 0.0;
            length = 1.0;
        }
        // The push always uses WARD_RADIUS, for a reach of 19. For example, centre (0,0) and
        // creature (3,4) give length 5 and target (11.4, 15.2).
        double reach = WARD_RADIUS + WARD_PUSH_MARGIN;
        return new double[]{cx + dx / length * reach, cz + dz / length * reach};
    }

    /** Burn ticks left after a pulse of {@code pulseTicks}, floored at zero. */
    public static int burnAfterPulse(int burnLeft, int pulseTicks) {
        // A negative pulse counts as zero so burn never grows. For example, 30 becomes 10, and 10
        // becomes 0 rather than -10.
        return Math.max(0, burnLeft - Math.max(0, pulseTicks));
    }
}
