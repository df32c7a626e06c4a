/*
 * Exercises the display and storage blocks on a Fabric-booted host: capture pods, the terrarium,
 * the trophy plaque, the nest, and what vessels save and drop. Tests act as the player through Use
 * and Spawns, then read the message lines, block entity contents and spawned entities. A shared
 * host is booted once and cleared before each test. The last test puts one item into each vessel,
 * checks that each survives a save-and-load round trip, and then breaks them all and counts the
 * drops.
 */
package za.co.weldedor.nerocreatures.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.luna.LumenMoth;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModBlocks;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.trait.TraitSet;

/** The capture pod's payload, the terrarium, the trophy plaque, the nest and breaking vessels, on Fabric. */
class DisplayJobsTest {
    /**
     * Shared by all tests in the class and reset by clean() before each one.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("fabric");
    }

    @BeforeEach
    void clean() {
        Spawns.clear(host);
    }

    /** The player catches {@code creature} in a fresh pod. */
    private static ItemStack capture(Mob creature) {
        // Uses a pod on the creature and checks that the creature left the world and that the
        // actionbar named its species; answers the now-filled pod stack.
        ItemStack pod = Spawns.useOn(host, ModItems.CAPTURE_POD.get(), creature);
        assertTrue(creature.isRemoved());
        assertTrue(host.tick(0).contains("[actionbar] Captured: " + creature.getType().getDescription().getString()));
        return pod;
    }

    private static String lastSaid(Player player) {
        // The text of the last message sent to the player; throws if nothing was sent.
        return player.sent.get(player.sent.size() - 1).text().getString();
    }

    @Test
    void aPodCarriesACreatureStrippedIntoTheTerrariumAndBackOutWithItsTraits() {
        LumenMoth moth = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 2.5, 64, 2.5);
        moth.setCustomName(Component.literal("Glim"));
        TraitSet traits = moth.traits();
        ItemStack pod = capture(moth);
        // The stored entity data keeps the name and health but drops UUID and Pos, so a release
        // gets a fresh identity at the spot it is released.
        CapturedCreature held = CapturedCreature.read(pod).orElseThrow();
        assertEquals("nerocreatures:lumen_moth", held.species());
        assertEquals(Optional.of(traits), held.traits());
        assertTrue(held.entity().contains("CustomName") && held.entity().contains("Health"));
        assertFalse(held.entity().contains("UUID") || held.entity().contains("Pos"));

        BlockPos terrarium = Use.place(host, ModBlocks.TERRARIUM.get().defaultBlockState(), 0, 4);
        // A stack of two pods is refused outright; the terrarium takes a pod only on its own.
        assertEquals(List.of("[actionbar] Offer one capture pod at a time."),
                Use.on(host, terrarium, new ItemStack(ModItems.CAPTURE_POD.get(), 2)));
        Use.on(host, terrarium, pod);
        assertFalse(CapturedCreature.isFilled(pod));
        assertEquals(List.of("[actionbar] In the terrarium: Lumen Moth"), Use.on(host, terrarium, ItemStack.EMPTY));
        // The terrarium shows the held species as that species' spawn egg item.
        ItemStack shown = ((TerrariumBlockEntity) host.level().getBlockEntity(terrarium)).displayStack();
        assertEquals("nerocreatures:lumen_moth_spawn_egg", BuiltInRegistries.ITEM.getKey(shown.getItem()).toString());
        ItemStack tortoise = capture(Spawns.mob(host, ModEntities.LODE_TORTOISE.get(), -2.5, 64, 2.5));
        assertEquals(List.of("[actionbar] The terrarium already holds a creature."), Use.on(host, terrarium, tortoise));

        // Using the emptied pod on the terrarium takes the creature back out, and the pod then
        // reads exactly as it did after capture.
        Use.on(host, terrarium, pod);
        assertEquals(held, CapturedCreature.read(pod).orElseThrow());
        // With the terrarium empty again, the tortoise is now checked for size and refused.
        assertEquals(List.of("[actionbar] That creature is too big for a terrarium."), Use.on(host, terrarium, tortoise));
        // Using the pod on the block at y 63 releases the creature on top of it, at y 64, where
        // the search finds it.
        Use.on(host, new BlockPos(4, 63, 4), pod);
        LumenMoth back = host.level().getEntitiesOfClass(LumenMoth.class, new AABB(new BlockPos(4, 64, 4))).get(0);
        assertEquals(traits, back.traits());
        assertEquals("Glim", back.getDisplayName().getString());
        // The UUID was stripped at capture, so the released moth is a new entity with the same
        // traits and name.
        assertNotEquals(moth.getUUID(), back.getUUID());
        assertFalse(CapturedCreature.isFilled(pod));
    }

    @Test
    void thePlaqueShowsOneTrophyAndGivesItBackToAnEmptyHand() {
        BlockPos plaque = Use.place(host, ModBlocks.TROPHY_PLAQUE.get().defaultBlockState(), 0, -4);
        TrophyPlaqueBlockEntity shown = (TrophyPlaqueBlockEntity) host.level().getBlockEntity(plaque);
        ItemStack trophies = new ItemStack(ModItems.APEX_TROPHY.get(), 2);
        // Only one trophy of the stack goes on show; the other stays in the hand.
        Use.on(host, plaque, trophies);
        assertEquals(1, trophies.getCount());
        assertTrue(shown.displayStack().is(ModItems.APEX_TROPHY.get()) && shown.displayStack().getCount() == 1);
        assertEquals(List.of("[actionbar] The plaque already shows a trophy."),
                Use.on(host, plaque, new ItemStack(ModItems.TYRANT_EMBER.get())));
        ItemStack bone = new ItemStack(Items.BONE);
        // An item the plaque does not take draws no message at all and is left in the hand.
        assertEquals(List.of(), Use.on(host, plaque, bone));
        assertEquals(1, bone.getCount());

        // An empty hand takes the trophy back into the inventory.
        Use.on(host, plaque, ItemStack.EMPTY);
        assertTrue(shown.displayStack().isEmpty());
        assertEquals(1, Spawns.carried(host, ModItems.APEX_TROPHY.get()));
    }

    @Test
    void aNestTakesItsOwnersCreatureWhichWalksHomeAndMendsThereWhileTheOwnerIsAway() {
        // A second player owns the pet, so that the host player can be shown to be refused as a
        // non-owner.
        ServerPlayer owner = new ServerPlayer(host.level(), "Friend");
        owner.snapTo(0.5, 64, -6.5, 0.0F, 0.0F);
        host.server().getPlayerList().addPlayer(owner);
        BlockPos nest = Use.place(host, ModBlocks.NEST.get().defaultBlockState(), 0, -8);
        TameableCreature pet = Spawns.mob(host, ModEntities.XERTZ_FORAGER.get(), 2.5, 64, -8.5);
        // Taming may take several feedings; the loop gives it up to 40 tries and stops as soon as
        // the pet is tame.
        for (int i = 0; i < 40 && !pet.isTame(); i++) {
            owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SWEET_BERRIES));
            owner.interactOn(pet, InteractionHand.MAIN_HAND);
        }
        host.tick(0);
        // The host player owns no creature here, so the nest turns them away.
        assertEquals(List.of("[actionbar] None of your creatures nearby can take this nest."), Use.on(host, nest, ItemStack.EMPTY));
        Use.by(owner, nest, ItemStack.EMPTY, false);
        assertEquals("Xertz Forager now calls this nest home.", lastSaid(owner));
        // The pet already calls this nest home, so a second bind finds no creature to take it.
        Use.by(owner, nest, ItemStack.EMPTY, false);
        assertEquals("None of your creatures nearby can take this nest.", lastSaid(owner));
        // Sneaking with an empty hand releases every creature bound to the nest and reports the
        // count.
        Use.by(owner, nest, ItemStack.EMPTY, true);
        assertEquals("1 creatures no longer call this nest home.", lastSaid(owner));
        // Binds the pet again for the rest of the test.
        Use.by(owner, nest, ItemStack.EMPTY, false);

        // Removing the owner leaves the pet alone, which is when it walks home and mends.
        owner.discard();
        // The pet is moved 20 blocks away and brought 6 health below its maximum.
        pet.snapTo(20.5, 64, -8.5, 0.0F, 0.0F);
        float hurt = pet.getMaxHealth() - 6;
        pet.setHealth(hurt);
        host.tick(600);
        // Within 3 blocks of the nest's centre, which is 9 when squared, after 600 ticks.
        assertTrue(pet.distanceToSqr(nest.getX() + 0.5, nest.getY() + 0.5, nest.getZ() + 0.5) <= 9.0, pet.position().toString());
        assertTrue(pet.getHealth() > hurt);
    }

    @Test
    void aVesselKeepsWhatItHoldsThroughASaveAndDropsItWhenBroken() {
        BlockPos trough = Use.place(host, ModBlocks.FEEDING_TROUGH.get().defaultBlockState(), 6, 0);
        // Opening the trough with an empty hand opens its menu, which the next line fills at slot
        // 2.
        Use.on(host, trough, ItemStack.EMPTY);
        host.player().containerMenu.getContainer().setItem(2, new ItemStack(Items.BONE, 3));
        BlockPos plaque = Use.place(host, ModBlocks.TROPHY_PLAQUE.get().defaultBlockState(), 8, 0);
        Use.on(host, plaque, new ItemStack(ModItems.APEX_TROPHY.get()));
        BlockPos terrarium = Use.place(host, ModBlocks.TERRARIUM.get().defaultBlockState(), 10, 0);
        Use.on(host, terrarium, capture(Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 2.5, 64, 2.5)));
        BlockPos incubator = Use.place(host, ModBlocks.INCUBATOR.get().defaultBlockState(), 12, 0);
        Use.on(host, incubator, new ItemStack(ModItems.SLAG_BEETLE_EGG.get()));
        // Lets the incubator and trough run for 40 ticks so their saved state includes ticking
        // progress.
        host.tick(40);

        for (BlockPos pos : List.of(trough, plaque, terrarium, incubator)) {
            BlockEntity vessel = host.level().getBlockEntity(pos);
            // Saves each vessel, loads the data into a fresh block entity of the same type, and
            // requires the reloaded one to save the same data.
            CompoundTag saved = vessel.saveCustomOnly(host.level().registryAccess());
            BlockEntity reloaded = vessel.getType().create(pos, vessel.getBlockState());
            reloaded.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, host.level().registryAccess(), saved));
            assertEquals(saved, reloaded.saveCustomOnly(host.level().registryAccess()));
            new ServerPlayerGameMode().destroyBlock(host.player(), pos);
        }
        // Every vessel was placed within 8 blocks of the trough, so one search collects all their
        // drops.
        List<ItemStack> drops = host.level().getEntitiesOfClass(ItemEntity.class, new AABB(trough).inflate(8), Entity::isAlive)
                .stream().map(ItemEntity::getItem).toList();
        // One drop per vessel: the bones from the trough, the trophy, the incubating egg, and the
        // pod still holding the moth.
        assertEquals(4, drops.size());
        assertTrue(drops.stream().anyMatch(stack -> stack.is(Items.BONE) && stack.getCount() == 3));
        assertTrue(drops.stream().anyMatch(stack -> stack.is(ModItems.APEX_TROPHY.get())));
        assertTrue(drops.stream().anyMatch(stack -> stack.is(ModItems.SLAG_BEETLE_EGG.get())));
        assertTrue(drops.stream().anyMatch(stack -> CapturedCreature.read(stack).map(c -> c.species().equals("nerocreatures:lumen_moth")).orElse(false)));
    }
}
