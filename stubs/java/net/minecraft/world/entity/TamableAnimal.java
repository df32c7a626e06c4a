/* Stand-in for net.minecraft.world.entity.TamableAnimal: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal implements OwnableEntity { }
