/* Stand-in for net.minecraft.world.level.pathfinder.PathType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.pathfinder;

/** Kinds of ground a mob's pathfinding weighs (the mod sets these maluses). */
public enum PathType { LAVA, FIRE, FIRE_IN_NEIGHBOR }
