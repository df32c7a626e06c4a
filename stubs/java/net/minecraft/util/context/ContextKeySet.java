/* Stand-in for net.minecraft.util.context.ContextKeySet: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.util.context;

import java.util.Set;

/** The parameters a context must be given. */
public record ContextKeySet(Set<ContextKey<?>> required) { }
