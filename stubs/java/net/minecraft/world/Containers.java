/* Stand-in for net.minecraft.world.Containers: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops items into the world as item entities. */
public class Containers {
    /** Spawns the whole stack as one item entity at the point; the given stack is left empty. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        // Vanilla splits the stack into several item entities of random size, offset and speed;
        // here one entity lands at the exact point.
        level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copy()));
        stack.setCount(0);
    }

    /** Drops every slot at the block's centre and empties the container. */
    public static void dropContents(Level level, BlockPos pos, Container container) {
        dropContents(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, container);
    }

    /** Drops every slot at the entity's position and empties the container. */
    public static void dropContents(Level level, Entity entity, Container container) {
        dropContents(level, entity.getX(), entity.getY(), entity.getZ(), container);
    }

    private static void dropContents(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, x, y, z, container.getItem(i));
        }
        container.clearContent();
    }
}
