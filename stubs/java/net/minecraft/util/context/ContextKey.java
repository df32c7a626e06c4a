/* Stand-in for net.minecraft.util.context.ContextKey: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

/** A named parameter holding values of type T. */
public record ContextKey<T>(Identifier name) { }
