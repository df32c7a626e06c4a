/* Stand-in for net.minecraft.world.level.border.WorldBorder: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square around the origin; blocks outside it are out of bounds. */
public class WorldBorder {
    /**
     * The size and centre are fixed here; Minecraft's border can be resized and moved.
     */
    private static final int HALF_SIZE = 30_000_000;

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() >= -HALF_SIZE && pos.getX() < HALF_SIZE && pos.getZ() >= -HALF_SIZE && pos.getZ() < HALF_SIZE;
    }
}
