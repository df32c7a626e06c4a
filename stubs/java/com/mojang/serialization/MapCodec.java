/* Stand-in for com.mojang.serialization.MapCodec: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

public abstract class MapCodec<A> { }
