/*
 * Runs Cache Mimic, Scrap Hulk and Static Swarm behaviour on a NeoForge-booted Host shared by the
 * three tests, with byPlayer supplying damage credited to the main player. The mimic test wakes a
 * dormant mimic by touch, times its first bite against MimicRules.REVEAL_TICKS, and lets it fall
 * back asleep with the player away. It then kills the mimic with drone-credited damage to show
 * nothing drops. The hulk test kills three drones in a row so that one hulk assembles. The swarm
 * test paints beach biome around the origin before its drain, bottling and storm checks.
 */
package za.co.weldedor.nerocreatures.entity.wrecks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.mechanical.RogueDrone;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/** The Cache Mimic's ambush, the Scrap Hulk rising from mechanical dead, and the Static Swarm's drain and bottling. */
class WrecksJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("neoforge");
    }

    /**
     * Each call builds a damage source credited to the main player, for hits and kills that must
     * count as the player's.
     */
    private static DamageSource byPlayer() {
        return host.level().damageSources().mobAttack(host.player());
    }

    @Test
    void mimicWakesWhenTouchedBitesAfterTheRevealAndSleepsAgain() {
        ServerPlayer player = host.player();
        // Spawned at x 1.7; after 40 ticks asleep, it must sit at 1.5, the centre of its block.
        CacheMimic mimic = spawn(host, ModEntities.CACHE_MIMIC.get(), 1.7, 0.5);
        host.tick(40);
        assertTrue(mimic.isDormant());
        assertEquals(player.getMaxHealth(), player.getHealth(), "a sleeping mimic leaves the player be");
        assertEquals(1.5, mimic.getX(), 1e-6, "squared to its block");

        player.interactOn(mimic, InteractionHand.MAIN_HAND);
        assertFalse(mimic.isDormant());
        assertTrue(host.level().sounds.stream().anyMatch(s -> s.sound() == ModSounds.CACHE_MIMIC_REVEAL.get()));
        int bitten = -1;
        // Counts ticks from the touch until the player first loses health, up to 60. The bite must
        // come after the reveal ticks.
        for (int t = 1; t <= 60 && bitten < 0; t++) {
            host.tick(1);
            if (player.getHealth() < player.getMaxHealth()) bitten = t;
        }
        assertTrue(bitten > MimicRules.REVEAL_TICKS, "bit at " + bitten);

        player.teleportTo(0.5, 64, 50.5);
        // With the player 50 blocks away, the sleep time plus 60 ticks must bring the mimic back
        // to dormant.
        host.tick(MimicRules.SLEEP_AFTER_TICKS + 60);
        assertTrue(mimic.isDormant(), "back to sleep");
        RogueDrone drone = spawn(host, ModEntities.ROGUE_DRONE.get(), -30.5, -30.5);
        // Killing damage credited to a drone. No salvaged circuitry may drop, because no player
        // made the kill.
        mimic.hurtServer(host.level(), host.level().damageSources().mobAttack(drone), 1000.0F);
        drone.discard();
        assertEquals(0, Spawns.dropped(host, mimic, ModItems.SALVAGED_CIRCUITRY.get()), "loot only for a player's kill");
        player.setHealth(player.getMaxHealth());
        player.teleportTo(0.5, 64, 0.5);
    }

    @Test
    void threeMechanicalDeathsAssembleAScrapHulkThatShedsPartsAsItBreaks() {
        // Three drones killed two blocks apart along x at z -20.5 feed one assembly. The hulk is
        // searched for around their middle block.
        for (int i = 0; i < 3; i++) {
            RogueDrone drone = spawn(host, ModEntities.ROGUE_DRONE.get(), 20.5 + 2 * i, -20.5);
            drone.hurtServer(host.level(), byPlayer(), 100);
        }
        List<ScrapHulk> hulks = host.level().getEntitiesOfClass(ScrapHulk.class, new net.minecraft.world.phys.AABB(new BlockPos(22, 64, -21)).inflate(4));
        assertEquals(1, hulks.size());
        ScrapHulk hulk = hulks.get(0);
        // Right after assembly the hulk refuses damage; after 31 ticks it can be hurt.
        assertFalse(hulk.hurtServer(host.level(), byPlayer(), 10), "the plates are not seated yet");
        host.tick(31);
        double armour = hulk.getAttributeValue(Attributes.ARMOR);
        // A 40-point hit must lower the armour value and drop circuitry within two blocks.
        assertTrue(hulk.hurtServer(host.level(), byPlayer(), 40));
        assertTrue(hulk.getAttributeValue(Attributes.ARMOR) < armour);
        assertFalse(host.level().getEntitiesOfClass(ItemEntity.class, hulk.getBoundingBox().inflate(2),
                i -> i.getItem().is(ModItems.SALVAGED_CIRCUITRY.get())).isEmpty(), "a part falls off");
        hulk.discard();
    }

    @Test
    void swarmDrainsPlasmaCellsToHealAndIsBottledWhenWeak() {
        ServerPlayer player = host.player();
        // Beach biome over a 25 by 25 square at y 64 around the origin. The first swarm at x 2.5
        // is inside it, and the storm swarm at 40.5 is outside it.
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) host.level().setBiome(new BlockPos(x, 64, z), Identifier.withDefaultNamespace("beach"));
        }
        // The stack object is kept so its count can be read after the swarm drains it from
        // inventory slot 5.
        ItemStack cells = new ItemStack(ModItems.PLASMA_CELL.get(), 3);
        player.getInventory().setItem(5, cells);
        StaticSwarm swarm = spawn(host, ModEntities.STATIC_SWARM.get(), 2.5, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLASS_BOTTLE));
        player.interactOn(swarm, InteractionHand.MAIN_HAND);
        // At full health the swarm cannot be bottled, and the bottle stays in hand.
        assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE), "too strong to bottle");

        swarm.hurtServer(host.level(), byPlayer(), 10);
        host.tick(41);
        // After a 10-point hit and 41 ticks, one cell is used up and health must be exactly 8.
        assertEquals(2, cells.getCount(), "one unit drained");
        assertEquals(8, swarm.getHealth(), 1e-4, "healed by it");
        // Now bottling succeeds: the bottle becomes a Static Jar and the swarm is removed.
        player.interactOn(swarm, InteractionHand.MAIN_HAND);
        assertTrue(player.getMainHandItem().is(ModItems.STATIC_JAR.get()));
        assertTrue(swarm.isRemoved());
        player.setHealth(player.getMaxHealth());

        // Full rain and thunder keep a swarm alive outside the square. Once thunder ends, it must
        // be gone within 20 ticks.
        host.level().setRainLevel(1);
        host.level().setThunderLevel(1);
        StaticSwarm astray = spawn(host, ModEntities.STATIC_SWARM.get(), 40.5, 40.5);
        host.tick(21);
        assertFalse(astray.isRemoved(), "a storm carries it outside the wrecks");
        host.level().setThunderLevel(0);
        host.tick(20);
        assertTrue(astray.isRemoved(), "and it fades when the storm is over");
    }
}
