/* Stand-in for com.mojang.brigadier.builder.RequiredArgumentBuilder: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> { }
