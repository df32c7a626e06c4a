/* Stand-in for net.minecraft.world.entity.ai.goal.BreedGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

public class BreedGoal extends Goal { }
