/* Stand-in for net.minecraft.network.syncher.EntityDataSerializer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.syncher;

/** The kind of a synched value; the host keeps values in memory, so it carries no codec. */
public interface EntityDataSerializer<T> { }
