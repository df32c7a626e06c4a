/* Stand-in for net.minecraft.world.level.levelgen.Heightmap: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public static enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
