/* Stand-in for net.minecraft.world.level.LevelAccessor: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends BlockGetter {
    boolean isClientSide();

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    int getMinY();

    int getHeight();

    boolean noCollision(@Nullable Entity entity, AABB box);
}
