/* Stand-in for com.mojang.brigadier.arguments.ArgumentType: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> { }
