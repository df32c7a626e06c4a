/* Stand-in for net.minecraft.nbt.NbtOps: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

public class NbtOps implements com.mojang.serialization.DynamicOps<Tag> { }
