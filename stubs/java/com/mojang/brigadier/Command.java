/* Stand-in for com.mojang.brigadier.Command: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier;

public interface Command<S> { }
