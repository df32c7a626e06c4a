/* Stand-in for net.minecraft.network.syncher.EntityDataSerializer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> { }
