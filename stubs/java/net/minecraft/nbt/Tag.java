/* Stand-in for net.minecraft.nbt.Tag: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.nbt;

/** A value of saved data: a compound, a list, a string or a number. */
public interface Tag {
    /** A deep copy; values that cannot change are returned as they are. */
    Tag copy();
}
