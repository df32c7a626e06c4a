/* Stand-in for com.mojang.brigadier.CommandDispatcher: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier;

public class CommandDispatcher<S> { }
