/* Stand-in for net.minecraft.world.entity.ai.util.DefaultRandomPos: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random walk targets near a mob: the bottom centre of a non-solid block up to xz across and y up or down. */
public class DefaultRandomPos {
    public static Vec3 getPos(PathfinderMob mob, int xz, int y) {
        return getPosAway(mob, xz, y, null);
    }

    /** A random position whose offset points away from {@code away} (any, if null); null after ten misses. */
    public static Vec3 getPosAway(PathfinderMob mob, int xz, int y, Vec3 away) {
        RandomSource random = mob.getRandom();
        for (int i = 0; i < 10; i++) {
            int dx = random.nextInt(2 * xz + 1) - xz;
            int dy = random.nextInt(2 * y + 1) - y;
            int dz = random.nextInt(2 * xz + 1) - xz;
            if (dx == 0 && dz == 0) continue;
            if (away != null && dx * (mob.getX() - away.x) + dz * (mob.getZ() - away.z) <= 0) continue;
            BlockPos pos = mob.blockPosition().offset(dx, dy, dz);
            // The first non-solid block found is taken, unlike Minecraft, which scores up to ten
            // candidates by walk-target value and keeps the best.
            if (!mob.level().getBlockState(pos).isSolid()) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }
}
