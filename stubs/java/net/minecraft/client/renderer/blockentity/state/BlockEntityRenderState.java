/* Stand-in for net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;

/** What a block entity renderer copied for one frame. */
public class BlockEntityRenderState {
    public BlockPos blockPos;
    /** Packed light at the block. */
    public int lightCoords;
}
