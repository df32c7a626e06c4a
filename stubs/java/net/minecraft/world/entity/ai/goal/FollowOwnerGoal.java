/* Stand-in for net.minecraft.world.entity.ai.goal.FollowOwnerGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/**
 * A pet not sitting or riding walks to its owner once the owner is startDistance away, until it
 * is within stopDistance; 12 blocks or more away, it teleports to the owner instead.
 */
public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance;
    private final float stopDistance;
    private LivingEntity owner;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity o = tamable.getOwner();
        if (o == null || unableToMove() || tamable.distanceToSqr(o) < startDistance * startDistance) return false;
        owner = o;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !tamable.getNavigation().isDone() && !unableToMove()
                && tamable.distanceToSqr(owner) > stopDistance * stopDistance;
    }

    private boolean unableToMove() {
        return tamable.isOrderedToSit() || tamable.isPassenger();
    }

    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        owner = null;
        tamable.getNavigation().stop();
    }

    @Override
    public void tick() {
        tamable.getLookControl().setLookAt(owner, 10.0F, 40.0F);
        if (--timeToRecalcPath > 0) return;
        timeToRecalcPath = adjustedTickDelay(10);
        if (tamable.distanceToSqr(owner) >= 144.0) {
            // This stub moves the pet onto the owner's exact position; Minecraft instead tries
            // random spots around the owner and teleports only to a safe one.
            tamable.snapTo(owner.getX(), owner.getY(), owner.getZ(), tamable.getYRot(), tamable.getXRot());
            tamable.getNavigation().stop();
        } else {
            tamable.getNavigation().moveTo(owner, speedModifier);
        }
    }
}
