/* Stand-in for net.minecraft.world.damagesource.DamageType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.damagesource;

/** A kind of damage, named by its message id. */
public record DamageType(String msgId) { }
