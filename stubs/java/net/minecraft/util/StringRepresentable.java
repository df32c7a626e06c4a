/* Stand-in for net.minecraft.util.StringRepresentable: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.util;

/** A value with a lower-case name, as used in block state properties. */
public interface StringRepresentable {
    String getSerializedName();
}
