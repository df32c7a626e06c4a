/* Stand-in for net.minecraft.server.level.ServerPlayerGameMode: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The game's dispatch of a player's item and block actions, the host's entry point for them. Holding use is
 * ticked by the player ({@code LivingEntity} calls the item's {@code onUseTick}).
 */
public class ServerPlayerGameMode {
    /** Uses the held item in the air: the item's {@code use}, unless it is cooling down. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        // Spectators are not refused, and no returned stack replaces the held one. Minecraft's
        // useItem does both.
        return stack.getItem().use(level, player, hand);
    }

    /**
     * Uses the held item on a block: the block's {@code useItemOn}; when that tries the empty hand, its
     * {@code useWithoutItem} (main hand only); when nothing is consumed, the item's {@code useOn}.
     * A sneaking player holding an item skips the block.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                       BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean skipBlock = player.isSecondaryUseActive()
                && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!skipBlock) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        // In creative, Minecraft puts back the stack count that useOn spent. Here the count stays
        // spent.
        return stack.getItem().useOn(new UseOnContext(player, hand, hit));
    }

    /**
     * The player breaks the block at {@code pos}: refused when its destroy progress is 0 (unless the
     * player is in creative); otherwise {@code playerWillDestroy}, removal, {@code destroy}, then a game event.
     */
    public boolean destroyBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !player.getAbilities().instabuild && state.getDestroyProgress(player, level, pos) <= 0) {
            return false;
        }
        BlockState broken = state.getBlock().playerWillDestroy(level, pos, state, player);
        if (!level.removeBlock(pos, false)) return false;
        // Nothing drops and the tool takes no wear. In Minecraft, a survival player's mining wears
        // the tool, and with the correct tool playerDestroy drops the loot.
        broken.getBlock().destroy(level, pos, broken);
        level.gameEvent(player, GameEvent.BLOCK_DESTROY, Vec3.atCenterOf(pos));
        return true;
    }

    /** The player lets go of a held use; the item's {@code releaseUsing} runs. */
    public void releaseUsingItem(ServerPlayer player) {
        player.releaseUsingItem();
    }
}
