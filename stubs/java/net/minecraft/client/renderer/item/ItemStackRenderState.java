/* Stand-in for net.minecraft.client.renderer.item.ItemStackRenderState: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** The item a renderer shows this frame, as the {@link ItemModelResolver} filled it. */
public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext context;

    public void clear() {
        stack = ItemStack.EMPTY;
        context = null;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (!isEmpty()) {
            // Hands the stack itself to the collector; Minecraft submits each resolved model layer
            // instead.
            collector.submitItem(pose, stack, context, light, overlay, outlineColor);
        }
    }
}
