/* Stand-in for com.mojang.brigadier.arguments.IntegerArgumentType: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.arguments;

public class IntegerArgumentType implements ArgumentType<Integer> { }
