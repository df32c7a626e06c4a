package za.co.weldedor.nerocreatures.entity.wrecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure assembly rules behind {@link ScrapHulk} — no {@code net.minecraft} references.
 *
 * <p>This class owns "are there <em>enough</em> recent, nearby wrecks to build from, and has
 * enough been built already"; {@link ScrapHulkAssembly} owns the deaths and the spawning.
 * It also holds the armour staging and sweep geometry rules.
 */
public final class ScrapHulkRules {

    /**
     * Static rules only.
     */
    private ScrapHulkRules() {}

    // ---- Assembly ----------------------------------------------------------------------

    /** A creature death worth tracking: enough to cluster by, nothing more. */
    public record Death(long time, int x, int y, int z) {}

    /** How recently a death must have happened to count toward an assembly. */
    public static final long WINDOW_TICKS = 200L;

    /** Two deaths within this radius count as the same wreck site. */
    public static final double CLUSTER_RADIUS = 8.0;

    /** Deaths needed in one cluster to raise a hulk. */
    public static final int MIN_DEATHS = 3;

    /** A new hulk may not assemble this close to a live one. */
    public static final double AREA_RADIUS = 64.0;

    /** At most this many live hulks per dimension. */
    public static final int MAX_PER_DIMENSION = 4;

    /** Tracked-death buffer cap — bounds memory however long deaths go uncollected. */
    public static final int BUFFER_CAP = 32;

    /** Cooldown between assembly attempts (one second). */
    public static final long ATTEMPT_COOLDOWN_TICKS = 20L;

    /** Ticks over which a fresh hulk assembles (~1.5 s). */
    public static final int ASSEMBLE_TICKS = 30;

    /** Highest armour stage: the bare frame. */
    public static final int MAX_STAGE = 3;

    /** Armour shed per stage. */
    public static final double ARMOUR_PER_STAGE = 2.0;

    // ---- Signature move: the sweep ----------------------------------------------------------

    /** Telegraph (arms run out) before the sweep lands. */
    public static final int SWEEP_TELEGRAPH_TICKS = 14;

    /** How long the overextended arms stay out. */
    public static final int SWEEP_POSE_TICKS = 20;

    /** Sweep cooldown once it lands. */
    public static final int SWEEP_COOLDOWN_TICKS = 80;

    /** Horizontal reach of the sweep. */
    public static final double SWEEP_RANGE = 3.5;

    /** Most targets one sweep can hit. */
    public static final int MAX_SWEEP_TARGETS = 4;

    /** Sweep damage as a multiplier on attack damage. */
    public static final float SWEEP_DAMAGE_FACTOR = 1.5f;

    // ---- Assembly ----------------------------------------------------------------------

    /** Whether a death is still recent enough to cluster by. */
    public static boolean fresh(Death death, long now) {
        // Inclusive window that also rejects deaths stamped after now. A death at tick 1000 counts
        // through tick 1200.
        return now - death.time() <= WINDOW_TICKS && now >= death.time();
    }

    /** Drop aged-out deaths and cap the buffer at its newest {@link #BUFFER_CAP}. */
    public static List<Death> prune(List<Death> deaths, long now) {
        // Always returns a new list, never the caller's.
        List<Death> kept = new ArrayList<>(Math.min(deaths.size(), BUFFER_CAP));
        for (Death d : deaths) {
            if (fresh(d, now)) kept.add(d);
        }
        // Keep the newest: the oldest sit at the front of an append-ordered buffer.
        int over = kept.size() - BUFFER_CAP;
        // Example: 40 fresh deaths gives over = 8, keeping indices 8 to 39.
        return over > 0 ? new ArrayList<>(kept.subList(over, kept.size())) : kept;
    }

    /**
     * Fresh deaths within {@link #CLUSTER_RADIUS} of {@code anchor} (in three dimensions) — the
     * anchor included.
     */
    public static List<Death> cluster(List<Death> deaths, Death anchor, long now) {
        List<Death> out = new ArrayList<>();
        // Squared distances avoid a square root. With r = 8, r2 = 64. (4, 4, 4) from the anchor
        // gives 48 and is in. (8, 1, 0) gives 65 and is out.
        double r2 = CLUSTER_RADIUS * CLUSTER_RADIUS;
        for (Death d : deaths) {
            if (!fresh(d, now)) continue;
            double dx = d.x() - anchor.x();
            double dy = d.y() - anchor.y();
            double dz = d.z() - anchor.z();
            if (dx * dx + dy * dy + dz * dz <= r2) out.add(d);
        }
        return out;
    }

    /** Centroid of a cluster, as {x, y, z} block coordinates; {@code null} for an empty one. */
    public static int[] centroid(List<Death> cluster) {
        if (cluster.isEmpty()) return null;
        // Summed as long so many large block coordinates cannot overflow int.
        long sx = 0;
        long sy = 0;
        long sz = 0;
        for (Death d : cluster) {
            sx += d.x();
            sy += d.y();
            sz += d.z();
        }
        // Floor division.
        int n = cluster.size();
        // floorDiv rounds toward negative infinity. x values -1 and -2 give floorDiv(-3, 2) = -2,
        // where plain division would give -1.
        return new int[] {(int) Math.floorDiv(sx, n), (int) Math.floorDiv(sy, n),
                (int) Math.floorDiv(sz, n)};
    }

    /**
     * Whether a death should feed the tracker: mechanical, not a hulk already, not a gallery
     * display.
     */
    public static boolean feedsAssembly(boolean mechanical, boolean hulk, boolean display) {
        return mechanical && !hulk && !display;
    }

    /**
     * Whether a cluster may be raised: well populated, no hulk already standing nearby, and the
     * dimension below its cap.
     */
    public static boolean shouldAssemble(int clusterSize, int hulksInArea, int hulksInDimension) {
        // hulksInArea comes from a probe that stops at one, so only zero versus nonzero matters.
        return clusterSize >= MIN_DEATHS
                && hulksInArea == 0
                && hulksInDimension < MAX_PER_DIMENSION;
    }

    /**
     * The griefing decision in full: assembling needs both the precondition from
     * {@link #shouldAssemble} and griefing permission.
     */
    public static boolean assembles(boolean shouldAssemble, boolean griefingAllowed) {
        return shouldAssemble && griefingAllowed;
    }

    // ---- Armour staging ----------------------------------------------------------------

    /**
     * The armour stage a health fraction has reached: 0 above 75 %, 1 above 50 %, 2 above 25 %,
     * and {@link #MAX_STAGE} at or below 25 % (or when max health is not positive).
     *
     * @return 0 while full armour, {@link #MAX_STAGE} once bare
     */
    public static int stageFor(float health, float maxHealth) {
        // Guards the division below; a zero or negative max counts as fully stripped.
        if (maxHealth <= 0f) return MAX_STAGE;
        float f = health / maxHealth;
        // Thresholds are exclusive: exactly 50 of 100 health is 0.5, so stage 2, not 1.
        if (f > 0.75f) return 0;
        if (f > 0.5f) return 1;
        if (f > 0.25f) return 2;
        return MAX_STAGE;
    }

    /**
     * Parts to shed when staging moves from {@code oldStage} to {@code newStage}. Never negative:
     * a heal sheds nothing.
     */
    public static int partsToShed(int oldStage, int newStage) {
        // Both stages are clamped to [0, MAX_STAGE] first. 0 to 3 sheds 3, 3 to 1 sheds 0, and 5
        // to 7 counts as 3 to 3 and sheds 0.
        int from = Math.max(0, Math.min(MAX_STAGE, oldStage));
        int to = Math.max(0, Math.min(MAX_STAGE, newStage));
        return Math.max(0, to - from);
    }

    /**
     * Armour value at a stage, from the full-armour base: each stage takes
     * {@link #ARMOUR_PER_STAGE} off, floored at zero.
     */
    public static double armourAt(double baseArmour, int stage) {
        // Stage is clamped to [0, MAX_STAGE]. Base 5 at stage 3 gives 5 - 6 = -1, floored to 0.
        return Math.max(0.0, baseArmour - ARMOUR_PER_STAGE * Math.max(0, Math.min(MAX_STAGE, stage)));
    }

    // ---- Sweep geometry -----------------------------------------------------------------

    /**
     * Whether a point lies in the sweep's arc: within {@link #SWEEP_RANGE} and within 90° of the
     * forward vector. All components are horizontal deltas.
     */
    public static boolean inSweep(double facingX, double facingZ, double dx, double dz) {
        double d2 = dx * dx + dz * dz;
        // Only the sign of the dot product matters, so the facing need not be unit length. The arc
        // is the whole front half-plane, 180° in all. A point at zero offset counts. Range 3.5
        // compares against 12.25.
        return d2 <= SWEEP_RANGE * SWEEP_RANGE && (facingX * dx + facingZ * dz) >= 0.0;
    }
}
