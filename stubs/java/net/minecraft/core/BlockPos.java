/* Stand-in for net.minecraft.core.BlockPos: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static class MutableBlockPos extends BlockPos { }
}
