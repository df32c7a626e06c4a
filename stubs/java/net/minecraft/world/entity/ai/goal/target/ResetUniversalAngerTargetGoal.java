/* Stand-in for net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal.target;

public class ResetUniversalAngerTargetGoal<T extends net.minecraft.world.entity.Mob & net.minecraft.world.entity.NeutralMob> extends net.minecraft.world.entity.ai.goal.Goal { }
