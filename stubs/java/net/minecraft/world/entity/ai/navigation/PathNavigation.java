/* Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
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
        // This is always true here, unlike Minecraft, where moveTo gives false when no path to the
        // point can be built.
        return true;
    }

    /** Walks to where the entity is now. */
    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    /**
     * The way to {@code pos}: the straight line, as there is no pathfinding. It gets there when the
     * mob's box, stepping up at most a block, meets nothing solid along the line.
     */
    public Path createPath(BlockPos pos, int accuracy) {
        Vec3 way = Vec3.atBottomCenterOf(pos).subtract(mob.position());
        int steps = (int) Math.ceil(way.length() * 2.0);
        boolean reaches = true;
        for (int i = 1; i <= steps && reaches; i++) {
            AABB box = mob.getBoundingBox().move(way.scale(i / (double) steps));
            reaches = mob.level().noCollision(box) || mob.level().noCollision(box.move(0.0, 1.0, 0.0));
        }
        // A Path comes back even when the line is blocked, unlike Minecraft, whose createPath
        // gives null when no path is found, so callers must read its reach flag.
        return new Path(pos, reaches);
    }

    /** Walks the way to its block. */
    public boolean moveTo(Path path, double speed) {
        Vec3 to = Vec3.atBottomCenterOf(path.getTarget());
        return moveTo(to.x, to.y, to.z, speed);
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
