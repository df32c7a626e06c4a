/* Stand-in for net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity's update tag, sent to clients for its position. */
public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
    /** Takes the block entity's {@code getUpdateTag} now. */
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        // Carries no block entity type, while Minecraft's packet sends the type along with the
        // position and tag.
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos(),
                blockEntity.getUpdateTag(blockEntity.getLevel().registryAccess()));
    }
}
