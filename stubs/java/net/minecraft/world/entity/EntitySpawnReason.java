/* Stand-in for net.minecraft.world.entity.EntitySpawnReason: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

/**
 * Fewer reasons than the game's enum.
 */
public enum EntitySpawnReason { NATURAL, CHUNK_GENERATION, STRUCTURE, BREEDING, MOB_SUMMONED, REINFORCEMENT, COMMAND, EVENT, LOAD, SPAWN_ITEM_USE, TRIGGERED }
