/* Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity, S extends net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState> {
    public class Context { }
}
