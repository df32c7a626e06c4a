/*
 * Exercises item behaviour on one Fabric Host shared across tests: the thrown static jar, the
 * capture pod, the spawn egg, drifter spores on crops and the field scanner's sneak-use. Items are
 * used through ServerPlayerGameMode or interactOn with the stack in the main hand. Replies are
 * read from the Host's tick(0) output, with entity lines dropped. Each test works at its own
 * coordinates because the world, the player and CreatureOwnershipState persist between tests.
 */
package za.co.weldedor.nerocreatures.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;
import static za.co.weldedor.nerocreatures.entity.Spawns.tame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.block.CapturedCreature;
import za.co.weldedor.nerocreatures.client.bestiary.BestiaryScreen;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.entity.mars.StrataHound;
import za.co.weldedor.nerocreatures.entity.mechanical.RogueDrone;
import za.co.weldedor.nerocreatures.entity.nyxara.PrismStag;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The static jar, the capture pod with a pet, the spawn egg, the drifter spores and the scanner's sneak-use. */
class ItemJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("fabric");
    }

    /**
     * Returns what the Host reports from tick(0), without lines starting "[entities", so
     * assertions compare only player messages.
     */
    private static List<String> said() {
        return host.tick(0).stream().filter(line -> !line.startsWith("[entities")).toList();
    }

    /**
     * Puts the pod in the main hand, uses it on the creature and returns what the player was told.
     */
    private static List<String> podOn(LivingEntity creature, ItemStack pod) {
        host.player().setItemInHand(InteractionHand.MAIN_HAND, pod);
        host.player().interactOn(creature, InteractionHand.MAIN_HAND);
        return said();
    }

    private static InteractionResult useOn(ItemStack stack, BlockPos pos) {
        return useOn(stack, pos, Direction.UP);
    }

    /**
     * Builds a hit at the block centre on the given face. The pod test uses DOWN to get the
     * no-room reply.
     */
    private static InteractionResult useOn(ItemStack stack, BlockPos pos, Direction face) {
        host.player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        return new ServerPlayerGameMode().useItemOn(host.player(), host.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    @Test
    void thrownStaticJarTakesMechanicalMobsOffline() {
        ServerPlayer player = host.player();
        RogueDrone drone = spawn(host, ModEntities.ROGUE_DRONE.get(), 0.5, 4.5);
        PrismStag stag = spawn(host, ModEntities.PRISM_STAG.get(), 2.5, 4.5);
        ItemStack jar = new ItemStack(ModItems.STATIC_JAR.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, jar);
        // Yaw 0 faces +z, and pitch 15 tilts the throw down toward the drone 4 blocks ahead.
        player.snapTo(0.5, 64, 0.5, 0, 15);
        new ServerPlayerGameMode().useItem(player, host.level(), jar, InteractionHand.MAIN_HAND);
        assertTrue(jar.isEmpty());
        assertTrue(drone.hasEffect(MobEffects.SLOWNESS) && drone.hasEffect(MobEffects.WEAKNESS));
        assertFalse(stag.hasEffect(MobEffects.SLOWNESS), "only mechanical mobs");
        // Pitch is reset so later tests start looking level.
        player.setXRot(0);
        drone.discard();
        stag.discard();
    }

    @Test
    void podTakesAPetFromItsOwnerAndGivesItBackUnlessTheOwnerIsAtTheCap() {
        ServerPlayer player = host.player();
        // Holds the ownership rows for this server: capture must drop the pet's row and release
        // must add one back.
        CreatureOwnershipState rows = CreatureOwnershipState.get(host.server());
        StrataHound hound = tame(spawn(host, ModEntities.STRATA_HOUND.get(), 3.5, -3.5), player, Items.BONE);
        ItemStack pod = new ItemStack(ModItems.CAPTURE_POD.get());
        // Drains the taming output so only the capture reply is compared.
        said();
        assertEquals(List.of("[actionbar] Captured: Strata Hound"), podOn(hound, pod));
        assertTrue(hound.isRemoved() && CapturedCreature.isFilled(pod));
        assertFalse(rows.contains(player.getUUID(), hound.getUUID()));

        // Using the pod on the block's bottom face finds no room to release.
        useOn(pod, new BlockPos(5, 63, -5), Direction.DOWN);
        assertEquals(List.of("[actionbar] There is no room to release it here."), said());
        useOn(pod, new BlockPos(5, 63, -5));
        // A release on the top face places the hound at y 64, above the clicked block, still owned
        // by the player.
        StrataHound back = host.level().getEntitiesOfClass(StrataHound.class, new AABB(new BlockPos(5, 64, -5))).get(0);
        assertTrue(back.isOwnedBy(player));
        assertTrue(rows.contains(player.getUUID(), back.getUUID()));
        assertFalse(CapturedCreature.isFilled(pod));

        // Recaptures the hound, then tames 25 more so the player owns 25 pets. The release then
        // hits the cap and the pod stays filled.
        podOn(back, pod);
        // Spaced 2 blocks apart along z 12.5, from x -15.5 to -15.5 + 2 * 24 = 32.5.
        for (int i = 0; i < 25; i++) tame(spawn(host, ModEntities.STRATA_HOUND.get(), -15.5 + 2 * i, 12.5), player, Items.BONE);
        useOn(pod, new BlockPos(5, 63, -5));
        assertEquals(List.of("[actionbar] You already own 25 pets."), said());
        assertTrue(CapturedCreature.isFilled(pod), "the pod keeps it");
    }

    @Test
    void podRefusesHostileOversizedAndOthersCreatures() {
        // A second player tames one hound, so the pod meets a creature that belongs to someone
        // else.
        ServerPlayer stranger = new ServerPlayer(host.level(), "Stranger");
        host.level().addFreshEntity(stranger);
        StrataHound theirs = tame(spawn(host, ModEntities.STRATA_HOUND.get(), -4.5, -4.5), stranger, Items.BONE);
        ItemStack pod = new ItemStack(ModItems.CAPTURE_POD.get());
        said();
        // The same pod is tried on each creature, and every refusal leaves it empty.
        assertEquals(List.of("[actionbar] Hostile creatures cannot be captured."),
                podOn(spawn(host, ModEntities.ROGUE_DRONE.get(), -2.5, -6.5), pod));
        assertEquals(List.of("[actionbar] This creature is too big for the pod."),
                podOn(spawn(host, ModEntities.MOSSBACK.get(), -6.5, -2.5), pod));
        assertEquals(List.of("[actionbar] This creature belongs to someone else."), podOn(theirs, pod));
        assertFalse(CapturedCreature.isFilled(pod));
        stranger.discard();
    }

    @Test
    void spawnEggAndSporesWorkOnTheClickedBlock() {
        // Looks up the egg by its registry id. Using it on the block below spawns one stag on top
        // and consumes the egg.
        ItemStack egg = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("nerocreatures", "prism_stag_spawn_egg")));
        useOn(egg, new BlockPos(-10, 63, -10));
        assertTrue(egg.isEmpty());
        assertEquals(1, host.level().getEntitiesOfClass(PrismStag.class, new AABB(new BlockPos(-10, 64, -10))).size());

        BlockPos crop = new BlockPos(-12, 64, 10);
        host.level().setBlock(crop, Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack spores = new ItemStack(ModItems.DRIFTER_SPORES.get(), 2);
        // Clicking stone returns PASS and uses no spores.
        assertEquals(InteractionResult.PASS, useOn(spores, new BlockPos(-12, 62, 12)), "stone takes none");
        useOn(spores, crop);
        // One use applies bone meal twice, so the wheat reaches at least age 4. It costs one of
        // the two spores and gives back a glass bottle.
        assertTrue(host.level().getBlockState(crop).getValue(CropBlock.AGE) >= 4, "two helpings of bone meal");
        assertEquals(1, spores.getCount());
        assertTrue(host.player().getInventory().contains(s -> s.is(Items.GLASS_BOTTLE)));
    }

    @Test
    void sneakUseOfTheScannerOpensTheBestiaryOnTheClientOnly() {
        // Sneaking is set on the client player, and one tick passes before each use.
        var client = host.client();
        host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_SCANNER.get()));
        client.player.setShiftKeyDown(true);
        host.tick(1);
        // Sneak-use succeeds on the client by opening BestiaryScreen, and the server player does
        // not start using the item.
        assertEquals(InteractionResult.SUCCESS, client.gameMode.useItem(client.player, InteractionHand.MAIN_HAND));
        assertInstanceOf(BestiaryScreen.class, client.screen);
        assertFalse(host.player().isUsingItem());
        // Closes the screen before the plain-use half.
        client.setScreenAndShow(null);

        client.player.setShiftKeyDown(false);
        host.tick(1);
        client.gameMode.useItem(client.player, InteractionHand.MAIN_HAND);
        assertTrue(host.player().isUsingItem() && client.player.isUsingItem(), "a plain use starts the scan");
        // Releasing on the client also ends the use on the server.
        client.gameMode.releaseUsingItem(client.player);
        assertFalse(host.player().isUsingItem());
    }
}
