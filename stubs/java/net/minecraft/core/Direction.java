/* Stand-in for net.minecraft.core.Direction: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

public enum Direction implements net.minecraft.util.StringRepresentable { ; }
