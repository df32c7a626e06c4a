/* Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.goal.target;

public class NearestAttackableTargetGoal<T extends net.minecraft.world.entity.LivingEntity> extends TargetGoal { }
