/*
 * A wild, unleashed adult drifter samples random nearby columns for a crop on top, paths to a
 * point 2.5 blocks above it and then lingers there. Travel and linger share one tick counter:
 * travel ends after MAX_TRAVEL_TICKS, and on arrival the counter resets for LINGER_TICKS. Taming
 * or leashing ends it early, and stop clears the target and the navigation.
 */
package za.co.weldedor.nerocreatures.entity.greenxertz;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;

import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;

/** Sends a wild adult Spore Drifter to hover over a nearby crop for a while. */
public class DriftOverCropsGoal extends Goal {
    static final int SCAN_INTERVAL = 200;
    static final int SAMPLES = 12;
    static final int RANGE = 12;
    static final int LINGER_TICKS = 400;
    private static final int MAX_TRAVEL_TICKS = 300;
    private static final double HOVER_HEIGHT = 2.5;

    private final SporeDrifter drifter;
    private final CadenceTimer cadence = new CadenceTimer(SCAN_INTERVAL);
    /**
     * Crop block picked by canUse; stop sets it back to null.
     */
    private BlockPos target;
    private int ticks;
    private boolean arrived;

    public DriftOverCropsGoal(SporeDrifter drifter) {
        this.drifter = drifter;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cadence is checked before the sample, so a scan runs at most once per SCAN_INTERVAL.
        if (drifter.isTame() || drifter.isLeashed() || drifter.isBaby()
                || !(drifter.level() instanceof ServerLevel level)
                || !cadence.ready(level.getGameTime(), drifter.getId())
                || drifter.farTick().skip(drifter)) {
            return false;
        }
        target = sample(level);
        return target != null;
    }

    /** Up to a dozen random columns within RANGE; the first crop found wins. */
    private BlockPos sample(ServerLevel level) {
        BlockPos origin = drifter.blockPosition();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < SAMPLES; i++) {
            // nextInt(25) - 12 gives offsets of -12..12 around the drifter.
            int x = origin.getX() + drifter.getRandom().nextInt(RANGE * 2 + 1) - RANGE;
            int z = origin.getZ() + drifter.getRandom().nextInt(RANGE * 2 + 1) - RANGE;
            pos.set(x, origin.getY(), z);
            if (!level.isLoaded(pos)) continue;
            // Crops don't block motion, so this height lands on the block just above the ground,
            // where a planted crop sits.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            pos.setY(y);
            if (level.getBlockState(pos).is(BlockTags.CROPS)) {
                // pos is reused across samples, so the hit is copied out.
                return pos.immutable();
            }
        }
        return null;
    }

    @Override
    public void start() {
        ticks = 0;
        arrived = false;
        moveToTarget();
    }

    /** Paths to a point hovering above the target crop. */
    private void moveToTarget() {
        drifter.getNavigation().moveTo(target.getX() + 0.5, target.getY() + HOVER_HEIGHT, target.getZ() + 0.5, 1.0D);
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || drifter.isTame() || drifter.isLeashed()) return false;
        // Travel gives up after 300 ticks; after arrival it lingers 400 ticks, counted from the
        // arrival.
        return arrived ? ticks < LINGER_TICKS : ticks < MAX_TRAVEL_TICKS;
    }

    @Override
    public void tick() {
        ticks++;
        // Arrival is judged only once navigation stops: within 2 blocks of the crop's centre
        // horizontally (squared distance 4), with height ignored.
        if (!arrived && drifter.getNavigation().isDone()) {
            double dx = target.getX() + 0.5 - drifter.getX();
            double dz = target.getZ() + 0.5 - drifter.getZ();
            if (dx * dx + dz * dz <= 4.0) {
                arrived = true;
                ticks = 0;          // the linger window starts at reaching the crop
            } else if (ticks % 40 == 0) {
                moveToTarget();     // blocked repath
            }
        }
    }

    @Override
    public void stop() {
        target = null;
        drifter.getNavigation().stop();
    }
}
