/* Stand-in for net.minecraft.world.level.border.WorldBorder: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square around a centre; blocks outside it are out of bounds. */
public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2;
        return pos.getX() + 1 > centerX - half && pos.getX() < centerX + half
                && pos.getZ() + 1 > centerZ - half && pos.getZ() < centerZ + half;
    }
}
