/* Stand-in for net.minecraft.world.Clearable: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
