/* Stand-in for net.minecraft.world.entity.ai.goal.FloatGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Keeps a mob in a fluid swimming up (0.04 blocks a tick, on 4 ticks in 5), so it bobs at the surface. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return !mob.level().getFluidState(mob.blockPosition()).isEmpty();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        Vec3 motion = mob.getDeltaMovement();
        // This stub sets the vertical speed to 0.04 directly, unlike Minecraft, where FloatGoal
        // makes the mob's jump control jump.
        if (mob.getRandom().nextFloat() < 0.8F) mob.setDeltaMovement(motion.x, 0.04, motion.z);
    }
}
