/*
 * Drives Space Pirate and Pirate Captain behaviour against the player of one NeoForge host that
 * every test shares. The host is cleared of entities before each test. Tests spawn pirates at
 * fixed separate coordinates, tick the host and inspect weapons, effects, targets, drops and
 * inventory. The captain-ledger test also reads the lines host.tick returns, matching the
 * action-bar messages shown. Its steps must run in order: kill, receive the ledger, use it away
 * from the stash, move to the stash, then use it again.
 */
package za.co.weldedor.nerocreatures.entity.humanoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** Space Pirate and Pirate Captain jobs, against the player of a booted NeoForge server. */
class PirateJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("neoforge");
    }

    @BeforeEach
    void clear() {
        Spawns.clear(host);
    }

    @Test
    void piratesAreArmedByTheirLoadoutAndGunnersFireBolts() {
        SpacePirate gunner = null;
        for (int i = 0; i < 20 && gunner == null; i++) {
            SpacePirate pirate = Spawns.mob(host, ModEntities.SPACE_PIRATE.get(), 10.5, 64, 0.5);
            // Spawns at most 20 pirates until a ranged one appears. Each must hold the weapon its
            // loadout implies, and melee ones are discarded.
            assertTrue(pirate.getMainHandItem().is(pirate.isRanged() ? Items.CROSSBOW : Items.IRON_SWORD));
            if (pirate.isRanged()) gunner = pirate;
            else pirate.discard();
        }
        boolean shot = false;
        for (int i = 0; i < 100 && !shot; i++) {
            host.tick(1);
            shot = !host.level().getEntitiesOfClass(Arrow.class, new AABB(-20, 55, -20, 20, 80, 20)).isEmpty();
        }
        assertTrue(shot);
        // Within 100 ticks an arrow must exist in the box around the spawn, and the gunner must
        // stay more than 5 blocks from the player.
        assertTrue(gunner.distanceTo(host.player()) > 5.0);
    }

    @Test
    void pirateStealsContrabandAndDropsItOnDeath() {
        SpacePirate pirate = Spawns.mob(host, ModEntities.SPACE_PIRATE.get(), -40.5, 64, -40.5);
        ItemEntity loot = Spawns.item(host, new ItemStack(ModItems.CONTRABAND.get(), 5), -36.5, 64, -40.5);
        host.tick(120);
        assertFalse(loot.isAlive());
        // Picking up the contraband lying 4 blocks away must mark the pirate persistent. Killing
        // it must drop all 5 items.
        assertTrue(pirate.isPersistenceRequired());
        Spawns.kill(host, pirate);
        assertEquals(5, Spawns.dropped(host, pirate, ModItems.CONTRABAND.get()));
    }

    @Test
    void aReloadedPirateHoldsItsGearAndRaidsAVillager() {
        SpacePirate pirate = Spawns.reload(host, Spawns.mob(host, ModEntities.SPACE_PIRATE.get(), -40.5, 64, 40.5));
        assertTrue(pirate.getMainHandItem().is(pirate.isRanged() ? Items.CROSSBOW : Items.IRON_SWORD));
        Villager villager = Spawns.mob(host, EntityType.VILLAGER, -34.5, 64, 40.5);
        host.tick(200);
        // After the reload the pirate must still hold its loadout weapon and kill a villager 6
        // blocks away within 200 ticks.
        assertTrue(villager.isDeadOrDying());
    }

    @Test
    void captainDashesAndRalliesItsCrew() {
        PirateCaptain captain = Spawns.mob(host, ModEntities.PIRATE_CAPTAIN.get(), 12.5, 64, 0.5);
        List<SpacePirate> crew = List.of(Spawns.mob(host, ModEntities.SPACE_PIRATE.get(), 16.5, 64, 4.5),
                Spawns.mob(host, ModEntities.SPACE_PIRATE.get(), 16.5, 64, -3.5));
        double longest = 0;
        boolean rallied = false;
        for (int i = 0; i < 60; i++) {
            Vec3 before = captain.position();
            host.tick(1);
            // The largest single-tick move is tracked. A step above 1 block counts as the
            // captain's dash.
            longest = Math.max(longest, captain.position().distanceTo(before));
            // The check runs once, on the first tick the first crew member has Speed. Both crew
            // must then have Speed and Strength and target the player.
            if (!rallied && crew.get(0).hasEffect(MobEffects.SPEED)) {
                rallied = true;
                for (SpacePirate pirate : crew) {
                    assertTrue(pirate.hasEffect(MobEffects.SPEED) && pirate.hasEffect(MobEffects.STRENGTH));
                    assertEquals(host.player(), pirate.getTarget());
                }
            }
        }
        assertTrue(longest > 1.0, "longest step " + longest);
        assertTrue(rallied);
    }

    @Test
    void naturalCaptainBringsTwoEscorts() {
        PirateCaptain captain = Spawns.mob(host, ModEntities.PIRATE_CAPTAIN.get(), EntitySpawnReason.NATURAL, -30.5, 64, 30.5);
        host.tick(2);
        // Two ticks after a NATURAL spawn, exactly two plain pirates, excluding captains, must
        // stand within 5 blocks.
        assertEquals(2, host.level().getEntitiesOfClass(SpacePirate.class, captain.getBoundingBox().inflate(5),
                p -> !(p instanceof PirateCaptain)).size());
    }

    @Test
    void captainsKillerGetsALedgerThatOpensItsStash() {
        PirateCaptain captain = Spawns.mob(host, ModEntities.PIRATE_CAPTAIN.get(), 30.5, 64, 30.5);
        host.tick(1);
        Spawns.kill(host, captain);
        // One tick passes before the kill. The next tick's output must carry the ledger message.
        assertTrue(host.tick(1).contains("[actionbar] You take the captain's ledger. It marks a stash."));
        assertEquals(1, Spawns.carried(host, ModItems.CAPTAINS_LEDGER.get()));
        ItemStack ledger = host.player().getInventory().getItem(0);
        BlockPos stash = ledger.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos();
        host.player().getInventory().clearContent();
        // The ledger is read from slot 0, and its lodestone target gives the stash position. The
        // inventory is then emptied and the ledger put back in the main hand, so later counts see
        // only what the stash gives.
        host.player().setItemInHand(InteractionHand.MAIN_HAND, ledger);

        new ServerPlayerGameMode().useItem(host.player(), host.level(), ledger, InteractionHand.MAIN_HAND);
        // Used away from the stash, the ledger only reports where the stash lies.
        assertTrue(host.tick(0).stream().anyMatch(line -> line.startsWith("[actionbar] The stash lies ")));
        host.player().snapTo(stash.getX() + 0.5, stash.getY(), stash.getZ() + 0.5, 0.0F, 0.0F);
        new ServerPlayerGameMode().useItem(host.player(), host.level(), ledger, InteractionHand.MAIN_HAND);
        assertTrue(host.tick(0).contains("[actionbar] You open the pirate stash, and its crew comes for it!"));
        // At the stash, the ledger must be used up.
        assertEquals(0, Spawns.carried(host, ModItems.CAPTAINS_LEDGER.get()));
        int loot = 0;
        for (var item : List.of(ModItems.CONTRABAND.get(), ModItems.PLASMA_CELL.get(), ModItems.SALVAGED_CIRCUITRY.get(),
                Items.GOLD_NUGGET, Items.EMERALD, Items.DIAMOND)) loot += Spawns.carried(host, item);
        assertTrue(loot >= 3, "loot " + loot);
        // At least 3 of the listed loot items must be carried, and exactly two pirates must appear
        // within 5 blocks of the player.
        assertEquals(2, host.level().getEntitiesOfClass(SpacePirate.class, host.player().getBoundingBox().inflate(5)).size());
    }
}
