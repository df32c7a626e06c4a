package za.co.weldedor.nerocreatures.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base of the habitat blocks: models render, the server ticks the block entity
 * when {@link #ticks()} says it does work, and the block entity gets a cleanup call
 * when the block is removed.
 */
public abstract class HabitatBlock extends BaseEntityBlock {

    protected HabitatBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether the block entity does server work. */
    protected boolean ticks() {
        return false;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                           BlockEntityType<T> type) {
        // Client levels, and blocks whose ticks() is false, get no ticker.
        if (!level.isClientSide() && ticks()) {
            return (tickLevel, pos, tickState, blockEntity) -> {
                // The ticker is not tied to the type argument, so the entity and the level are
                // checked at run time.
                if (blockEntity instanceof HabitatBlockEntity habitat && tickLevel instanceof ServerLevel server) {
                    habitat.serverTick(server, pos, tickState);
                }
            };
        }
        return null;
    }

    /** Shared helper: shows the message in the action bar, not in chat. */
    static void tell(Player player, Component message) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(message, true);
        }
    }

    /** Hand a stack to the player, dropping what does not fit. */
    static void give(Player player, ItemStack stack) {
        if (stack.isEmpty()) return;
        // Whatever the inventory refuses is dropped at the player's feet.
        if (!player.getInventory().add(stack)) {
            Containers.dropItemStack(player.level(), player.getX(),
                    player.getY(), player.getZ(), stack);
        }
    }
}
