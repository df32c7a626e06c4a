/*
 * Exercises taming and keeping on a Fabric-booted Host shared by all tests. A tamed Strata Hound
 * must be recorded in CreatureOwnershipState and open the first-tame gate. Repeated uses must
 * cycle it through sit, stay and follow, and after a reload it must go wild when its owner's rows
 * are erased. Other tests check the 25-tame gate, that a pet killed before it ticks leaves no row,
 * that a stag given an apple survives a despawn sweep and a reload, and that a Slag Beetle eats
 * only ore its owner threw, is stopped by the mob griefing rule, and spills undigested ore when
 * killed.
 */
package za.co.weldedor.nerocreatures.entity.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.reload;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;
import static za.co.weldedor.nerocreatures.entity.Spawns.tame;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.entity.mars.StrataHound;
import za.co.weldedor.nerocreatures.entity.nyxara.PrismStag;
import za.co.weldedor.nerocreatures.progression.CreatureMilestones;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/** Taming, orders and release of a pet; livestock kept by husbandry; the Slag Beetle's smelting. */
class TameJobsTest {
    /**
     * Shared by all tests, so each uses its own spot or its own player, and the main player is
     * moved back near the origin afterwards.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("fabric");
    }

    /**
     * Uses the hound with whatever the player holds and returns the messages that the zero-length
     * tick yields.
     */
    private static List<String> order(ServerPlayer player, StrataHound hound) {
        player.interactOn(hound, InteractionHand.MAIN_HAND);
        return host.tick(0);
    }

    @Test
    void tamedPetTakesOrdersAndGoesWildWhenItsOwnerIsErased() {
        ServerPlayer player = host.player();
        StrataHound hound = tame(spawn(host, ModEntities.STRATA_HOUND.get(), 3.5, 0.5), player, Items.BONE);
        CreatureOwnershipState rows = CreatureOwnershipState.get(host.server());
        assertTrue(hound.isOwnedBy(player));
        assertTrue(rows.contains(player.getUUID(), hound.getUUID()));
        assertTrue(ProgressionGates.isOpen(host.server(), player.getUUID(), CreatureMilestones.FIRST_TAME));
        // Result dropped so that the first order's exact-list check sees no messages left over
        // from taming.
        host.tick(0);

        assertEquals(List.of("[actionbar] Strata Hound sits down."), order(player, hound));
        assertTrue(hound.isOrderedToSit());
        // Repeated uses cycle the orders: sit, then stay where it is, then follow.
        assertEquals(List.of("[actionbar] Strata Hound stays where it is."), order(player, hound));
        player.teleportTo(16.5, 64, 0.5);
        host.tick(40);
        // After 40 ticks with the owner 13 blocks away, the hound must still be at its starting x
        // of 3.5.
        assertEquals(3.5, hound.getX(), 0.01);
        assertEquals(List.of("[actionbar] Strata Hound is following you."), order(player, hound));
        host.tick(100);
        assertTrue(hound.distanceTo(player) < 10, "follows its owner");

        // The reload comes before the erase, so the erase must reach the reloaded copy, which is
        // the one then checked as no longer tame.
        StrataHound loaded = reload(host, hound);
        rows.erase(player.getUUID());
        assertTrue(host.tick(1).contains("[actionbar] Strata Hound has gone back to the wild."));
        assertFalse(loaded.isTame());
        player.teleportTo(0.5, 64, 0.5);
    }

    @Test
    void aRosterOfTwentyFiveOpensItsGate() {
        // A new player, so the 25 tames count only for it. Each hound is discarded at once, and
        // the gate still opens on tames alone.
        ServerPlayer breeder = new ServerPlayer(host.level(), "Breeder");
        for (int i = 0; i < 25; i++) tame(spawn(host, ModEntities.STRATA_HOUND.get(), 40.5 + i, 0.5), breeder, Items.BONE).discard();
        assertTrue(ProgressionGates.isOpen(host.server(), breeder.getUUID(), CreatureMilestones.TAMED_25));
    }

    @Test
    void aPetSlainBeforeItsFirstTickLeavesNoRow() {
        ServerPlayer keeper = new ServerPlayer(host.level(), "Keeper");
        StrataHound hound = tame(spawn(host, ModEntities.STRATA_HOUND.get(), -3.5, -3.5), keeper, Items.BONE);
        // Killed in the same tick as taming, before any level tick runs. One tick later, no
        // ownership row may remain.
        hound.hurtServer(host.level(), host.level().damageSources().mobAttack(keeper), 100);
        host.tick(1);
        assertFalse(CreatureOwnershipState.get(host.server()).contains(keeper.getUUID(), hound.getUUID()));
    }

    @Test
    void husbandedLivestockNeverDespawns() {
        ServerPlayer player = host.player();
        PrismStag kept = spawn(host, ModEntities.PRISM_STAG.get(), 3.5, 3.5);
        PrismStag wild = spawn(host, ModEntities.PRISM_STAG.get(), -3.5, 3.5);
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("apple"))));
        // Only the kept stag receives the apple use.
        player.interactOn(kept, InteractionHand.MAIN_HAND);
        PrismStag loaded = reload(host, kept);
        // Two ticks with the player 300 blocks away put both stags far from any player. The wild
        // one must be gone, while the reloaded kept one stays.
        player.teleportTo(300.5, 64, 0.5);
        host.tick(2);
        player.teleportTo(0.5, 64, 0.5);
        assertTrue(wild.isRemoved());
        assertFalse(loaded.isRemoved(), "kept, also after a reload");
    }

    @Test
    void beetleSmeltsTheOreItsOwnerThrows() {
        ServerPlayer player = host.player();
        SlagBeetle beetle = tame(spawn(host, ModEntities.SLAG_BEETLE.get(), 4.5, -4.5), player, Items.COAL);
        // Two raw copper items: one thrown by the owner and one with no thrower. Only the thrown
        // one may be eaten.
        ItemEntity thrown = drop(6.5, -5.5, true);
        ItemEntity found = drop(2.5, -6.5, false);
        host.tick(400);
        assertTrue(thrown.isRemoved(), "eaten");
        assertFalse(found.isRemoved(), "not thrown by its owner");
        Item copper = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("copper_ingot"));
        // The ingot counts whether the player picked it up or it lies within 32 blocks of the
        // beetle.
        boolean ingot = player.getInventory().contains(s -> s.is(copper))
                || !host.level().getEntitiesOfClass(ItemEntity.class, beetle.getBoundingBox().inflate(32), i -> i.getItem().is(copper)).isEmpty();
        assertTrue(ingot, "coughed up smelted");

        // With mob griefing off for 200 ticks, the newly thrown ore must remain. The rule is
        // switched back on before the assert.
        host.level().getGameRules().set(GameRules.MOB_GRIEFING, false);
        ItemEntity refused = drop(beetle.getX() + 2, beetle.getZ(), true);
        host.tick(200);
        host.level().getGameRules().set(GameRules.MOB_GRIEFING, true);
        assertFalse(refused.isRemoved(), "no smelting without mob griefing");

        // Ticks in steps of ten until the beetle has taken the refused ore, so the ore is inside
        // it when the reloaded copy is killed.
        for (int i = 0; i < 10 && !refused.isRemoved(); i++) host.tick(10);
        SlagBeetle loaded = reload(host, beetle);
        loaded.hurtServer(host.level(), host.level().damageSources().mobAttack(player), 100);
        // Age 0 marks copper spawned by the death, which separates it from older items nearby.
        assertFalse(host.level().getEntitiesOfClass(ItemEntity.class, loaded.getBoundingBox().inflate(1),
                i -> i.getItem().is(Items.RAW_COPPER) && i.getAge() == 0).isEmpty(), "spills what it still digests");
    }

    /**
     * Drops one raw copper at height 64 with the default pickup delay; byOwner sets the main
     * player as thrower.
     */
    private static ItemEntity drop(double x, double z, boolean byOwner) {
        ItemEntity item = new ItemEntity(host.level(), x, 64, z, new ItemStack(Items.RAW_COPPER));
        if (byOwner) item.setThrower(host.player());
        item.setDefaultPickUpDelay();
        host.level().addFreshEntity(item);
        return item;
    }
}
