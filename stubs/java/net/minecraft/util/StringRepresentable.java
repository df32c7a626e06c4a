/* Stand-in for net.minecraft.util.StringRepresentable: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.util;

public interface StringRepresentable { }
