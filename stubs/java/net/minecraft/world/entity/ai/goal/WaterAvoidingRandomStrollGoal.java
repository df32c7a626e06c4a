/* Stand-in for net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal { }
