/*
 * Spawns smaller copies of a mob around it. split is a static helper that the dying or broken mob
 * calls, and it hands over a callback that applies the new size to each child. Children copy the
 * parent's persistence flag and current target, so they keep chasing the same enemy and a
 * persistent parent does not leave children that can despawn.
 */
package za.co.weldedor.nerocreatures.entity.ai;

import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * Splitting: a broken-up mob leaves {@code count} smaller copies of itself where it fell. The
 * caller sizes each child through {@code configure}.
 */
public final class SplitOnDamageBehaviour {

    private SplitOnDamageBehaviour() {
    }

    /**
     * Spawns {@code count} children of {@code type} around the parent, each configured with size
     * {@code size - 1}; nothing below size 1 is made.
     */
    public static <T extends Mob> void split(ServerLevel level, T parent, EntityType<T> type, int size, int count,
                                             BiConsumer<T, Integer> configure) {
        // Size 1 or less ends the chain. A size-3 parent yields size-2 children, those yield
        // size-1 children, and those leave nothing.
        if (size <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            T child = type.create(level, EntitySpawnReason.TRIGGERED);
            if (child == null) {
                // A failed create also abandons every remaining child, not just this one.
                return;
            }
            // Spread within half a block of the parent so the children do not stack.
            double dx = (parent.getRandom().nextDouble() - 0.5) * parent.getBbWidth();
            double dz = (parent.getRandom().nextDouble() - 0.5) * parent.getBbWidth();
            child.snapTo(parent.getX() + dx, parent.getY() + 0.5, parent.getZ() + dz,
                    parent.getRandom().nextFloat() * 360.0F, 0.0F);
            // configure runs before addFreshEntity, so each child enters the level already at its
            // reduced size.
            configure.accept(child, size - 1);
            if (parent.isPersistenceRequired()) {
                child.setPersistenceRequired();
            }
            child.setTarget(parent.getTarget());
            level.addFreshEntity(child);
        }
    }
}
