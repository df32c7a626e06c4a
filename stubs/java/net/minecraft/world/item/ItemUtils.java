/* Stand-in for net.minecraft.world.item.ItemUtils: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;

public class ItemUtils {
    /**
     * Filling one of {@code held} (a bucket, a bottle) gives {@code filled}: the result is what the
     * hand then holds. When some of {@code held} is left, {@code filled} goes to the inventory, or
     * drops at the player's feet when it does not fit.
     */
    public static ItemStack createFilledResult(ItemStack held, Player player, ItemStack filled) {
        held.consume(1, player);
        if (held.isEmpty()) return filled;
        if (!player.getInventory().add(filled)) {
            Containers.dropItemStack(player.level(), player.getX(), player.getY(), player.getZ(), filled);
        }
        return held;
    }
}
