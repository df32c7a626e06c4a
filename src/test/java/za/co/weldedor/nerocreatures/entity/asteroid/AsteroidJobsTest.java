/*
 * Plays the asteroid creatures' jobs on one Fabric host, booted once and shared by every test.
 * Each test spawns its mobs at separate x positions, ticks the server and then reads the player,
 * the items and the mobs. The leech is discarded at the end so it cannot keep acting on the shared
 * player in later tests.
 */
package za.co.weldedor.nerocreatures.entity.asteroid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/** Gravity Leech and Magnet Crab jobs, played on a booted Fabric server. */
class AsteroidJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("fabric");
    }

    @Test
    void leechTethersThePlayersGravityThenBites() {
        double gravity = host.player().getAttributeValue(Attributes.GRAVITY);
        GravityLeech leech = Spawns.mob(host, ModEntities.GRAVITY_LEECH.get(), 3.5, 65, 0.5);
        host.tick(30);
        assertTrue(leech.isLatched());
        // While latched, the player's gravity attribute sits below its starting value.
        assertTrue(host.player().getAttributeValue(Attributes.GRAVITY) < gravity);
        host.tick(120);
        // After 120 more ticks the attribute is back to exactly the starting value, and the bite
        // has cost the player health.
        assertEquals(gravity, host.player().getAttributeValue(Attributes.GRAVITY), 1e-9);
        assertTrue(host.player().getHealth() < host.player().getMaxHealth());
        leech.discard();
    }

    @Test
    void wildCrabStealsMagneticItemsAndDropsThemOnDeath() {
        MagnetCrab crab = Spawns.mob(host, ModEntities.MAGNET_CRAB.get(), -20.5, 64, 0.5);
        ItemEntity iron = Spawns.item(host, new ItemStack(Items.IRON_NUGGET, 20), -18.5, 64, 0.5);
        ItemEntity gold = Spawns.item(host, new ItemStack(Items.GOLD_NUGGET), -19.5, 64, 0.5);
        host.tick(160);
        // The stack of 20 iron nuggets is either gone or left at 4, so a partial take removes 16.
        // The gold nugget is left alone.
        assertTrue(!iron.isAlive() || iron.getItem().getCount() == 4);
        assertTrue(gold.isAlive());
        Spawns.kill(host, crab);
        host.tick(1);
        // On death the crab drops 20 iron nuggets in all.
        assertEquals(20, Spawns.dropped(host, crab, Items.IRON_NUGGET));
    }

    @Test
    void tamedCrabFetchesLooseItemsToItsOwner() {
        // Tamed with an iron nugget, the crab carries a diamond lying 5 blocks away into the
        // player's inventory within 80 ticks.
        MagnetCrab crab = Spawns.tame(host, Spawns.mob(host, ModEntities.MAGNET_CRAB.get(), 6.5, 64, 0.5), Items.IRON_NUGGET);
        assertTrue(crab.isTame());
        Spawns.item(host, new ItemStack(Items.DIAMOND), 11.5, 64, 0.5);
        host.tick(80);
        assertTrue(host.player().getInventory().contains(stack -> stack.is(Items.DIAMOND)));
    }
}
