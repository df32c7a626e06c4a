/* Stand-in for com.mojang.serialization.DynamicOps: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

public interface DynamicOps<T> { }
