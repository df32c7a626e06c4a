/* Stand-in for net.minecraft.world.entity.ai.goal.Goal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public static enum Flag { ; }
}
