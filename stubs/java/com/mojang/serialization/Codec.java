/* Stand-in for com.mojang.serialization.Codec: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

public interface Codec<A> { }
