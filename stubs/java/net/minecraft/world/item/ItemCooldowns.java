/* Stand-in for net.minecraft.world.item.ItemCooldowns: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** A player's item cooldowns, by item; the player's tick calls {@link #tick()}. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }

    public void addCooldown(ItemStack stack, int ticks) {
        // This is keyed by item; the game keys cooldowns by a cooldown group, which a stack's
        // use_cooldown component can change.
        endTicks.put(stack.getItem(), tickCount + ticks);
    }

    public boolean isOnCooldown(ItemStack stack) {
        return endTicks.containsKey(stack.getItem());
    }
}
