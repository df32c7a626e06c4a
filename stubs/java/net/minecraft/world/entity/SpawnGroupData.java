/* Stand-in for net.minecraft.world.entity.SpawnGroupData: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

/** Data shared by the members of one spawned group. */
public interface SpawnGroupData { }
