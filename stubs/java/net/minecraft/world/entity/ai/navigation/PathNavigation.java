/* Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Takes its mob to a target with no pathfinding: each tick until the mob arrives it hands the
 * target to the mob's move control, which steps straight at it.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    private BlockPos targetPos;
    private double targetX;
    private double targetY;
    private double targetZ;
    protected double speedModifier;
    private int ticks;
    private Vec3 lastCheck;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    /** Starts walking to the point; true, as a straight way is always taken. */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetPos = BlockPos.containing(x, y, z);
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speed;
        this.ticks = 0;
        this.lastCheck = mob.position();
        return true;
    }

    /** Walks to where the entity is now. */
    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public void stop() {
        this.targetPos = null;
    }

    public boolean isDone() {
        return targetPos == null;
    }

    /** The block walked to, or null when idle. */
    public BlockPos getTargetPos() {
        return targetPos;
    }

    /**
     * Done on arrival (within half the mob's width, at least half a block); else hands the target
     * to the move control. A mob that moved less than 1.5 blocks in 100 ticks gives up.
     */
    public void tick() {
        if (targetPos == null) return;
        double dx = targetX - mob.getX();
        double dz = targetZ - mob.getZ();
        double reach = Math.max(0.5, mob.getBbWidth() / 2.0);
        if (dx * dx + dz * dz < reach * reach && reachedHeight(targetY - mob.getY())) {
            stop();
        } else if (++ticks % 100 == 0 && mob.position().distanceToSqr(lastCheck) < 2.25) {
            stop();
        } else {
            if (ticks % 100 == 0) lastCheck = mob.position();
            mob.getMoveControl().setWantedPosition(targetX, targetY, targetZ, speedModifier);
        }
    }

    /** A walker arrives at any height: steps and gravity settle it. */
    boolean reachedHeight(double dy) {
        return true;
    }
}
