/* Stand-in for net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** A water-avoiding stroll for flyers: the random position may lie up to 7 blocks up or down. */
public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    /**
     * No flying position search here, unlike Minecraft, whose version overrides getPosition to
     * pick spots in the air.
     */
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }
}
