/* Stand-in for net.minecraft.world.level.saveddata.SavedDataType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

/** A kind of saved data: its file name, how to make an empty one and how to write and read it. */
public record SavedDataType<T extends SavedData>(String id, Supplier<T> constructor, Codec<T> codec) {
}
