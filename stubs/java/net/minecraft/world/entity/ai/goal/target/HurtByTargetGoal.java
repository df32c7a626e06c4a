/* Stand-in for net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal.target;

public class HurtByTargetGoal extends TargetGoal { }
