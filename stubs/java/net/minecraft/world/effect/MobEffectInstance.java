/* Stand-in for net.minecraft.world.effect.MobEffectInstance: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.effect;

public class MobEffectInstance { }
