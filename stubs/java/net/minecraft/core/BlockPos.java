/* Stand-in for net.minecraft.core.BlockPos: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.world.phys.Vec3;

/** A block position. {@link #asLong} packs x and z in 26 bits each and y in 12. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 v) {
        return containing(v.x, v.y, v.z);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos above(int n) {
        return offset(0, n, 0);
    }

    public BlockPos below() {
        return below(1);
    }

    public BlockPos below(int n) {
        return offset(0, -n, 0);
    }

    public BlockPos relative(Direction d) {
        return offset(d.getStepX(), d.getStepY(), d.getStepZ());
    }

    public BlockPos immutable() {
        return this;
    }

    public MutableBlockPos mutable() {
        return new MutableBlockPos(x, y, z);
    }

    /** Every position in the box {@code centre ± (dx, dy, dz)}, nearest first by Manhattan distance. */
    public static Iterable<BlockPos> withinBoxByManhattanDistance(BlockPos centre, int dx, int dy, int dz) {
        // Builds and sorts a full list of separate positions. Minecraft instead yields one mutable
        // cursor lazily, so a position kept from there must be copied with immutable(), and the
        // order within one distance can differ.
        List<BlockPos> out = new ArrayList<>();
        for (int i = -dx; i <= dx; i++)
            for (int j = -dy; j <= dy; j++)
                for (int k = -dz; k <= dz; k++) out.add(centre.offset(i, j, k));
        out.sort(Comparator.comparingInt(p -> Math.abs(p.x - centre.x) + Math.abs(p.y - centre.y) + Math.abs(p.z - centre.z)));
        return out;
    }

    /** A position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos setY(int y) {
            this.y = y;
            return this;
        }

        public MutableBlockPos move(int dx, int dy, int dz) {
            return set(x + dx, y + dy, z + dz);
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(x, y, z);
        }
    }
}
