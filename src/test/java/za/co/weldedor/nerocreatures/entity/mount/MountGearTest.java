/*
 * Drives one owner and one stranger through a tamed Dune Loper's gear cycle on a booted Host. The
 * owner fits a saddle and a chest, then opens the pannier menu with a sneaking use. A stranger is
 * refused a ride. Leaps then spend stamina until one is refused, and the test waits for stamina to
 * come back. Finally the panniers and the saddle are sheared off. The order matters: the flint put
 * into the menu's first slot is what must later spill with the panniers, and the owner must still
 * be riding after the first shears so that the second use shows the saddle cut also dismounts.
 */
package za.co.weldedor.nerocreatures.entity.mount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;
import static za.co.weldedor.nerocreatures.entity.Spawns.tame;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.mars.DuneLoper;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** Saddle, panniers, riding rights, stamina and shearing the gear off again, on a Dune Loper. */
class MountGearTest {

    /**
     * Puts a new stack of the item in the main hand and interacts with the loper. The returned
     * stack is the very object that was held, so isEmpty on it shows the interaction consumed it.
     * Items.AIR maps to ItemStack.EMPTY for a bare-hand use.
     */
    private static ItemStack use(Player player, Item item, DuneLoper loper) {
        ItemStack held = item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.interactOn(loper, InteractionHand.MAIN_HAND);
        return held;
    }

    @Test
    void ownerFitsGearRidesSpendsStaminaAndShearsItOff() throws Exception {
        Host host = Host.boot("forge");
        ServerPlayer owner = host.player();
        DuneLoper loper = tame(spawn(host, ModEntities.DUNE_LOPER.get(), 2.5, 0.5), owner, Items.BEETROOT);
        assertTrue(use(owner, ModItems.CREATURE_SADDLE.get(), loper).isEmpty(), "the saddle is used");
        assertTrue(use(owner, Items.CHEST, loper).isEmpty(), "the chest is used");
        assertTrue(loper.isCreatureSaddled() && loper.hasPanniers());
        // A zero-length tick whose result is dropped, so that the exact list asserted below holds
        // only what the sneaking use produces.
        host.tick(0);
        // Sneaking with an empty hand opens the pannier menu instead of mounting. The key is
        // released at once so that the later bare-hand use mounts.
        owner.setShiftKeyDown(true);
        use(owner, Items.AIR, loper);
        owner.setShiftKeyDown(false);
        assertEquals(List.of("[menu] Dune Loper"), host.tick(0));
        // Slot 0 of the opened container gets five flint, which the end of the test expects to
        // spill when the panniers are sheared.
        owner.containerMenu.getContainer().setItem(0, new ItemStack(Items.FLINT, 5));

        ServerPlayer stranger = new ServerPlayer(host.level(), "Stranger");
        host.level().addFreshEntity(stranger);
        use(stranger, Items.AIR, loper);
        assertFalse(stranger.isPassenger());
        // The refusal is read from the first entry of the stranger's sent list.
        assertEquals("This mount is not yours.", stranger.sent.get(0).text().getString());
        use(owner, Items.AIR, loper);
        assertTrue(owner.isPassenger());

        KeyMapping jump = host.client().options.keyJump;
        int left;
        // Each try presses jump for one tick and releases it for one, after recording stamina
        // first. The loop ends on the first try that leaves stamina unchanged, so left holds the
        // stamina that could not pay for a leap. For example, with a cost of 10 and 25 stamina,
        // leaps leave 15 and then 5; the third try leaves 5, and the loop stops with left at 5.
        do {
            left = loper.stamina();
            jump.setDown(true);
            host.tick(1);
            jump.setDown(false);
            host.tick(1);
        } while (loper.stamina() < left);
        assertTrue(left < loper.abilityCost(), "a leap without the stamina for it is refused");
        host.tick(70);
        // After seventy more ticks, stamina must be at least nine above the level at which the
        // leap was refused.
        assertTrue(loper.stamina() >= left + 9, "regained after the pause: " + loper.stamina());

        // The first shears use takes only the panniers and keeps the rider seated. The second
        // removes the saddle and throws the rider off.
        use(owner, Items.SHEARS, loper);
        assertFalse(loper.hasPanniers());
        assertTrue(owner.isPassenger());
        use(owner, Items.SHEARS, loper);
        assertFalse(loper.isCreatureSaddled());
        assertFalse(owner.isPassenger());
        // One tick lets the dropped items enter the level before they are searched for within
        // three blocks of the loper.
        host.tick(1);
        List<ItemEntity> dropped = host.level().getEntitiesOfClass(ItemEntity.class, loper.getBoundingBox().inflate(3));
        assertTrue(dropped.stream().anyMatch(i -> i.getItem().is(Items.CHEST)));
        assertTrue(dropped.stream().anyMatch(i -> i.getItem().is(Items.FLINT) && i.getItem().getCount() == 5), "with what they held");
        assertTrue(dropped.stream().anyMatch(i -> i.getItem().is(ModItems.CREATURE_SADDLE.get())));
    }
}
