/* Stand-in for com.mojang.brigadier.builder.LiteralArgumentBuilder: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> { }
