/* Stand-in for net.minecraft.client.renderer.item.ItemModelResolver: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    /** Points {@code state} at {@code stack} shown in {@code context}. */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
            Level level, LivingEntity owner, int seed) {
        // Only the stack and context are kept; Minecraft resolves the item's model into the state
        // here.
        state.clear();
        state.stack = stack;
        state.context = context;
    }
}
