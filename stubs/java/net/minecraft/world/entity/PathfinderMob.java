/* Stand-in for net.minecraft.world.entity.PathfinderMob: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

public abstract class PathfinderMob extends Mob { }
