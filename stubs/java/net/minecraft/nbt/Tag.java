/* Stand-in for net.minecraft.nbt.Tag: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

public interface Tag { }
