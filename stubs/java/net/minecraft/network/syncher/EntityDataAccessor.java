/* Stand-in for net.minecraft.network.syncher.EntityDataAccessor: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.syncher;

/** One synched value slot: its id and the kind of value it holds. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) { }
