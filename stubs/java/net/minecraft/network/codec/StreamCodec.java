/* Stand-in for net.minecraft.network.codec.StreamCodec: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.codec;

public interface StreamCodec<B, V> { }
