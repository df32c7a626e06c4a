/* Stand-in for net.minecraft.core.HolderLookup: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

public interface HolderLookup {
    public interface Provider { }
}
