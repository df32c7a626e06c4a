/* Stand-in for net.minecraft.core.Registry: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

public interface Registry<T> extends Iterable<T> { }
