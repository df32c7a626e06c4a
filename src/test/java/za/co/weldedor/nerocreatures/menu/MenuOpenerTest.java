/*
 * A Fabric host is booted once. One test places a sonic ward and right-clicks it with an empty
 * hand, then reads the lines the host reports on its next tick. The other passes MenuOpener a
 * provider whose menu factory throws, and checks that the error is contained: no Optional result,
 * a single message to the player and no open container.
 */
package za.co.weldedor.nerocreatures.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.registry.ModBlocks;

/** Opening a habitat block's menu, and a failing open: the player is told (its report: TelemetryFiltersTest). On Fabric. */
class MenuOpenerTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("fabric");
    }

    /**
     * Builds a provider whose menu factory always throws the given error, so the failure happens
     * inside the open call.
     */
    private static SimpleMenuProvider failing(RuntimeException error) {
        return new SimpleMenuProvider((id, inventory, player) -> { throw error; }, Component.literal("Broken"));
    }

    @Test
    void rightClickingAHabitatBlockOpensItsStock() {
        // The block is placed at (2, 64, 0) and clicked on its top face with nothing in hand.
        BlockPos pos = new BlockPos(2, 64, 0);
        host.level().setBlock(pos, ModBlocks.SONIC_WARD.get().defaultBlockState(), Block.UPDATE_ALL);
        new ServerPlayerGameMode().useItemOn(host.player(), host.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // A tick of 0 returns only the lines sent to the player; "[menu] Sonic Ward" means the
        // menu opened under the block's name.
        assertEquals(List.of("[menu] Sonic Ward"), host.tick(0));
        assertTrue(host.player().containerMenu != null);
    }

    @Test
    void aFailingOpenIsContainedAndTold() {
        // The throw does not escape open, which returns an empty result.
        assertTrue(MenuOpener.open(host.player(), failing(new IllegalStateException("broken"))).isEmpty());
        // The player gets this fixed message rather than the exception text.
        assertEquals(List.of("That could not be opened."), host.tick(0));
        assertNull(host.player().containerMenu);
    }
}
