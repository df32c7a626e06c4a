/* Stand-in for net.minecraft.world.entity.decoration.ArmorStand: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.decoration;

public class ArmorStand extends net.minecraft.world.entity.LivingEntity { }
