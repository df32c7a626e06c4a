/* Stand-in for net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** A random stroll that never picks a position in water (or any fluid). */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected Vec3 getPosition() {
        Vec3 pos = super.getPosition();
        // Minecraft's version searches land positions instead of discarding a pick in fluid.
        return pos == null || !mob.level().getFluidState(BlockPos.containing(pos)).isEmpty() ? null : pos;
    }
}
