/* Stand-in for com.mojang.brigadier.context.CommandContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.context;

public class CommandContext<S> { }
