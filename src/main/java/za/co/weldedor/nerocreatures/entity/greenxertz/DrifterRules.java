package za.co.weldedor.nerocreatures.entity.greenxertz;

/**
 * Pure decisions for the Spore Drifter's crop tending and bottling.
 */
public final class DrifterRules {
    /** Base ticks between tend attempts. */
    public static final int GROWTH_INTERVAL = 80;
    public static final double AREA_RADIUS = 6.0;
    /** How many drifters can share one base interval before it lengthens. */
    public static final int AREA_BOOSTERS = 4;
    /** Most other drifters counted when spacing out tends. */
    public static final int MAX_COUNTED = 16;
    public static final int FOOTPRINT = 1;
    public static final int MAX_DEPTH = 8;
    /** Ticks between bottlings. */
    public static final int BOTTLE_COOLDOWN_TICKS = 6000;
    public static final int GROWTH_POSE_TICKS = 40;

    public enum Growth { NONE, TICK, PARTICLES }

    private DrifterRules() {
    }

    /** Ticks between tends for a drifter with {@code otherDrifters} peers loaded. */
    public static int interval(int otherDrifters) {
        // Peers are clamped to 0..16, plus this drifter, giving 1..17.
        int here = Math.max(0, Math.min(MAX_COUNTED, otherDrifters)) + 1;
        // E.g. 3 peers → 4 → 1 → 80 ticks; 4 peers → 5 → 2 → 160; 16 peers → 17 → 5 → 400.
        int share = (here + AREA_BOOSTERS - 1) / AREA_BOOSTERS;            // ceil(here / 4)
        return GROWTH_INTERVAL * Math.max(1, share);
    }

    /** Tends delivered per base interval by {@code drifters} drifters sharing an area. */
    public static double areaTicksPerInterval(int drifters) {
        if (drifters <= 0) return 0.0;
        // E.g. 4 drifters → 4·80/80 = 4 tends; 5 drifters → 5·80/160 = 2.5.
        return (drifters * (double) GROWTH_INTERVAL) / interval(drifters - 1);
    }

    /**
     * No crop: nothing. A crop gets a growth tick when allowed, otherwise only particles.
     */
    public static Growth growth(boolean cropFound, boolean allowed) {
        if (!cropFound) return Growth.NONE;
        return allowed ? Growth.TICK : Growth.PARTICLES;
    }

    /** Adults only, once the cooldown has passed; a tamed drifter only for its owner. */
    public static boolean mayBottle(boolean baby, boolean tame, boolean playerIsOwner, long now, long readyAt) {
        // A tamed drifter bottles only for its owner. Readiness is inclusive of readyAt.
        return !baby && now >= readyAt && (!tame || playerIsOwner);
    }

    /** The next bottling window after a bottling at {@code now}. */
    public static long nextBottle(long now) {
        return now + BOTTLE_COOLDOWN_TICKS;
    }
}
