/* Stand-in for net.minecraft.world.phys.HitResult: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.phys;

public abstract class HitResult {
    public static enum Type { ; }
}
