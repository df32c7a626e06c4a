/* Stand-in for net.minecraft.world.level.ClipContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level;

public class ClipContext {
    public static enum Block { ; }
    public static enum Fluid { ; }
}
