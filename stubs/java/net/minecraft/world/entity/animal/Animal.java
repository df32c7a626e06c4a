/* Stand-in for net.minecraft.world.entity.animal.Animal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.animal;

public abstract class Animal extends net.minecraft.world.entity.AgeableMob { }
