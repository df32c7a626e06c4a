/*
 * Dispatches a player's use of an item on a block as the server does, and places test blocks on
 * the y 64 layer. on() drives the host's player and returns the lines a zero tick reports, while
 * by() drives any given player and returns nothing, so callers read that player's sent messages
 * themselves.
 */
package za.co.weldedor.nerocreatures.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.host.Host;

/** The player's hand on a block, as the game dispatches it. */
final class Use {
    private Use() {
    }

    static BlockPos place(Host host, BlockState state, int x, int z) {
        // Every placed block sits at y 64, the height the tests spawn creatures at.
        BlockPos pos = new BlockPos(x, 64, z);
        host.level().setBlock(pos, state, Block.UPDATE_ALL);
        return pos;
    }

    /** {@code player}, holding {@code held} (sneaking when asked), uses it on the top of the block. */
    static void by(ServerPlayer player, BlockPos pos, ItemStack held, boolean sneak) {
        // The item goes into the main hand and the use hits the centre of the block's top face;
        // sneaking is switched off afterwards so later uses don't inherit it.
        player.setShiftKeyDown(sneak);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        new ServerPlayerGameMode().useItemOn(player, player.level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        player.setShiftKeyDown(false);
    }

    /** The host's player uses {@code held} on the block; answers what they were told. */
    static List<String> on(Host host, BlockPos pos, ItemStack held, boolean sneak) {
        by(host.player(), pos, held, sneak);
        // A zero tick collects the lines the use produced.
        return host.tick(0);
    }

    static List<String> on(Host host, BlockPos pos, ItemStack held) {
        return on(host, pos, held, false);
    }
}
