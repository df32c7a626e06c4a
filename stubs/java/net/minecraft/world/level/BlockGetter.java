/* Stand-in for net.minecraft.world.level.BlockGetter: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    /**
     * Only block states here; Minecraft's BlockGetter also gives block entities, fluids and ray
     * clips.
     */
    BlockState getBlockState(BlockPos pos);
}
