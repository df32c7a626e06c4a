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
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                           BlockEntityType<T> type) {
        // Client levels, and blocks whose ticks() is false, get no ticker.
        if (!level.m_5776_() && ticks()) {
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

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Cleanup runs only when the block itself changes; a state change of the same block, such
        // as a field toggling lit, keeps its entity and field.
        if (!state.m_60713_(newState.m_60734_())
                && level instanceof ServerLevel server
                && level.m_7702_(pos) instanceof HabitatBlockEntity habitat) {
            habitat.onBlockRemoved(server, pos);
        }
        // Super runs after the hook, so the block entity is still there when onBlockRemoved reads
        // it.
        super.m_6810_(state, level, pos, newState, moved);
    }

    /** Shared helper: shows the message in the action bar, not in chat. */
    static void tell(Player player, Component message) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_240418_(message, true);
        }
    }

    /** Hand a stack to the player, dropping what does not fit. */
    static void give(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        // Whatever the inventory refuses is dropped at the player's feet.
        if (!player.m_150109_().m_36054_(stack)) {
            Containers.m_18992_(player.m_9236_(), player.m_20185_(),
                    player.m_20186_(), player.m_20189_(), stack);
        }
    }
}
