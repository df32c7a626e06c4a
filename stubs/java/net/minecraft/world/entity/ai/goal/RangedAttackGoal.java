/* Stand-in for net.minecraft.world.entity.ai.goal.RangedAttackGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

public class RangedAttackGoal extends Goal { }
