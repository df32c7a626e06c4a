/* Stand-in for net.minecraft.world.entity.ai.targeting.TargetingConditions: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    /** An extra test a target must pass, given the level it is in. */
    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
