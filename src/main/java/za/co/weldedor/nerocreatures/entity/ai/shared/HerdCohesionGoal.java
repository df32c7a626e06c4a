package za.co.weldedor.nerocreatures.entity.ai.shared;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * Herd cohesion: an unleashed member that has wandered past {@code maxGap} from the centroid of
 * same-type, non-display mates nearby walks back to it.
 */
public class HerdCohesionGoal extends Goal {
    /**
     * At most 12 mates feed the centroid, whatever the herd size.
     */
    private static final int MAX_MATES = 12;

    private final PathfinderMob mob;
    private final double radius;
    private final double maxGap;
    private final double speed;
    private final CadenceTimer cadence;
    private double targetX;
    private double targetY;
    private double targetZ;

    /**
     * @param radius       scan radius (XZ, and 4 on Y) for same-type mates
     * @param maxGap       distance from the herd centroid beyond which the member is strayed
     * @param scanInterval ticks between herd scans (staggered per mob)
     * @param speed        re-path speed toward the centroid
     */
    public HerdCohesionGoal(PathfinderMob mob, double radius, double maxGap, int scanInterval, double speed) {
        this.mob = mob;
        this.radius = radius;
        this.maxGap = maxGap;
        this.speed = speed;
        this.cadence = new CadenceTimer(scanInterval);
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Short-circuiting means the cadence only advances server-side for unleashed mobs.
        if (!(this.mob.level() instanceof ServerLevel level) || this.mob.isLeashed()
                || !this.cadence.ready(level.getGameTime(), this.mob.getId())) {
            return false;
        }
        AABB box = this.mob.getBoundingBox().inflate(this.radius, 4.0, this.radius);
        List<PathfinderMob> mates = new ArrayList<>(MAX_MATES);
        // Display entities are excluded so they never pull a member toward them.
        level.getEntities(EntityTypeTest.forClass(PathfinderMob.class), box,
                e -> e != this.mob && e.isAlive() && e.getType() == this.mob.getType()
                        && !GalleryDisplays.isDisplay(e),
                mates, MAX_MATES);
        if (mates.isEmpty()) {
            return false;
        }
        // HerdRules.centroid is XZ only, so the Y target is averaged here from the same mates.
        double[] xs = new double[mates.size()];
        double[] zs = new double[mates.size()];
        double sy = 0;
        for (int i = 0; i < xs.length; i++) {
            xs[i] = mates.get(i).getX();
            zs[i] = mates.get(i).getZ();
            sy += mates.get(i).getY();
        }
        double[] c = HerdRules.centroid(xs, zs);
        double dx = c[0] - this.mob.getX();
        double dz = c[1] - this.mob.getZ();
        // The gap is horizontal only; height differences never trigger a regroup.
        if (!HerdRules.shouldRegroup(mates.size(), dx * dx + dz * dz, this.maxGap)) {
            return false;
        }
        this.targetX = c[0];
        this.targetY = sy / xs.length;
        this.targetZ = c[1];
        return true;
    }

    @Override
    public void start() {
        // The path is set once; a herd that moves afterwards is not followed.
        this.mob.getNavigation().moveTo(this.targetX, this.targetY, this.targetZ, this.speed);
    }

    @Override
    public boolean canContinueToUse() {
        // Run until close enough to the centroid (hysteresis so a member at the edge doesn't flap).
        double dx = this.targetX - this.mob.getX();
        double dz = this.targetZ - this.mob.getZ();
        // Stops when navigation finishes, including a failed path, or within half maxGap. With
        // maxGap 8 it starts beyond 8 and stops within 4.
        return !this.mob.getNavigation().isDone() && !HerdRules.regrouped(dx * dx + dz * dz, this.maxGap);
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }
}
