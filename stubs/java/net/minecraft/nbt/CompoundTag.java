/* Stand-in for net.minecraft.nbt.CompoundTag: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

public class CompoundTag implements Tag { }
