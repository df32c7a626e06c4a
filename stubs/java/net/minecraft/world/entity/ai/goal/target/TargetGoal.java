/* Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal.target;

public abstract class TargetGoal extends net.minecraft.world.entity.ai.goal.Goal { }
