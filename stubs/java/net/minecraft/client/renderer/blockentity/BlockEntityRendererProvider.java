/* Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.item.ItemModelResolver;

/** Builds the renderer for one block entity type. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity, S extends net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /** What renderers are built with. */
    public record Context(ItemModelResolver itemModelResolver) { }
}
