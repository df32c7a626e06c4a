/* Stand-in for net.minecraft.resources.Identifier: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.resources;

public final class Identifier { }
