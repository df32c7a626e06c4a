/* Stand-in for com.mojang.brigadier.builder.ArgumentBuilder: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.builder;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> { }
