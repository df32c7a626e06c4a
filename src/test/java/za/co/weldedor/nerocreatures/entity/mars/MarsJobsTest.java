/*
 * Runs the Mars creatures through scenarios on a NeoForge server booted once. The tests drive them
 * by player interaction, the client's jump key and block changes, then check poses, motion,
 * sounds, particles and action-bar lines the host records. All tests share one level and player,
 * so each one teleports the player back, discards its mob or stops riding when it is done. use
 * puts an item in the main hand and interacts with an entity; this is how sitting, saddling,
 * boarding and handing over specimens are done.
 */
package za.co.weldedor.nerocreatures.entity.mars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;
import static za.co.weldedor.nerocreatures.entity.Spawns.tame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/** The Dune Loper's leap, the Dust Devil's cycle and the Strata Hound's hunt. */
class MarsJobsTest {
    /**
     * One host for the whole class; state a test leaves behind carries into the next.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("neoforge");
    }

    private static void use(ServerPlayer player, ItemStack held, net.minecraft.world.entity.Entity on) {
        // Overwrites the main hand, so each call uses exactly the stack given; ItemStack.EMPTY
        // means a bare-hand interaction.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.interactOn(on, InteractionHand.MAIN_HAND);
    }

    @Test
    void riddenLoperLeapsInLowGravity() {
        ServerPlayer player = host.player();
        DuneLoper loper = tame(spawn(host, ModEntities.DUNE_LOPER.get(), 2.5, 0.5), player, Items.BEETROOT);
        // A bare-hand use sits the tamed loper, and ten ticks later it must show the rest pose.
        use(player, ItemStack.EMPTY, loper);
        host.tick(10);
        assertEquals(VisualPose.REST, loper.visuals().pose(), "a sitting loper rests");
        // Saddle first, then a bare-hand use to board; boarding must clear the sit order.
        use(player, new ItemStack(ModItems.CREATURE_SADDLE.get()), loper);
        use(player, ItemStack.EMPTY, loper);
        assertTrue(player.isPassenger());
        assertFalse(loper.isOrderedToSit(), "boarding stands it up");
        // Jump is held for nine ticks and then released. Stamina dropping below 100 proves the
        // rider's input reached the loper.
        host.client().options.keyJump.setDown(true);
        host.tick(9);
        host.client().options.keyJump.setDown(false);
        host.tick(1);
        assertTrue(loper.stamina() < 100, "the rider's jump reached the loper");
        host.tick(20);
        // Under full gravity the leap's 0.95 take-off would have peaked under 6 blocks and come down.
        assertTrue(loper.getY() > 70, "still high after a second: " + loper.getY());
        assertTrue(host.level().sounds.stream().anyMatch(s -> s.sound() == ModSounds.DUNE_LOPER_LEAP.get()));
        // Tracks the peak one tick at a time from tick 21 until y starts to fall, stopping before
        // tick 55. It must then be descending in the air with no fall distance built up.
        double top = loper.getY();
        for (int t = 21; t < 55 && loper.getY() >= top; t++) {
            top = loper.getY();
            host.tick(1);
        }
        assertTrue(loper.getY() < top && !loper.onGround(), "coming down");
        assertEquals(0.0, loper.fallDistance, "the fall is forgiven");
        host.tick(60);
        assertTrue(loper.onGround());
        // Dismounting frees the shared player for later tests.
        player.stopRiding();
    }

    @Test
    void dustDevilSpinsUpWhirlsAndThrows() {
        ServerPlayer player = host.player();
        // The player stands 2 blocks along x from the devil, and a flint item lies close by, so
        // both are in reach of its whirl.
        player.teleportTo(20.5, 64, 20.5);
        ItemEntity loot = new ItemEntity(host.level(), 23.5, 64, 22.5, new ItemStack(Items.FLINT));
        host.level().addFreshEntity(loot);
        DustDevil devil = spawn(host, ModEntities.DUST_DEVIL.get(), 22.5, 20.5);
        // Waits up to 40 ticks for spin-up. In that phase a 5-point hit must be refused and health
        // must stay at its maximum.
        for (int i = 0; i < 40 && devil.phase() != DustDevilRules.Phase.SPIN_UP; i++) host.tick(1);
        assertEquals(DustDevilRules.Phase.SPIN_UP, devil.phase());
        assertFalse(devil.hurtServer(host.level(), host.level().damageSources().mobAttack(player), 5));
        assertEquals(devil.getMaxHealth(), devil.getHealth());
        // Up to 40 more ticks for the whirl, plus two so its effects land: blindness on the player
        // and an upward push of at least LIFT_SPEED.
        for (int i = 0; i < 40 && devil.phase() != DustDevilRules.Phase.WHIRL; i++) host.tick(1);
        host.tick(2);
        assertTrue(player.hasEffect(MobEffects.BLINDNESS));
        assertTrue(player.getDeltaMovement().y >= DustDevilRules.LIFT_SPEED, "lifted");
        assertTrue(loot.getDeltaMovement().y > 0, "the item is lifted too");
        // At the throw the player's horizontal speed must match THROW_SPEED within 0.01. Twelve
        // ticks later the devil is calm again.
        for (int i = 0; i < 70 && devil.phase() != DustDevilRules.Phase.THROW; i++) host.tick(1);
        Vec3 flung = player.getDeltaMovement();
        assertEquals(DustDevilRules.THROW_SPEED, Math.hypot(flung.x, flung.z), 0.01);
        host.tick(12);
        assertEquals(DustDevilRules.Phase.CALM, devil.phase());
        // Removes the devil and returns the player to the origin so later tests start from the
        // same place.
        devil.discard();
        player.teleportTo(0.5, 64, 0.5);
    }

    @Test
    void houndTracksATrackableOreItsOwnerHandsIt() {
        ServerPlayer player = host.player();
        // One iron ore block at (-8, 62, -8) is the only find planted for the raw iron.
        BlockPos ore = new BlockPos(-8, 62, -8);
        host.level().setBlock(ore, BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("iron_ore")).defaultBlockState(), Block.UPDATE_ALL);
        StrataHound hound = tame(spawn(host, ModEntities.STRATA_HOUND.get(), -2.5, -2.5), player, Items.BONE);
        // A zero-tick call drains pending output, so the next one returns only the line caused by
        // handing over the raw iron.
        host.tick(0);
        use(player, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("raw_iron"))), hound);
        assertEquals(List.of("[actionbar] The hound starts sniffing for a match."), host.tick(0));
        List<String> found = List.of();
        // Polls in 20-tick rounds, up to 60 of them, for a 'found a match' line. Exactly one must
        // appear in the round that ends the loop.
        for (int i = 0; i < 60 && found.isEmpty(); i++) {
            found = host.tick(20).stream().filter(line -> line.contains("found a match")).toList();
        }
        assertEquals(1, found.size(), "found");
        host.tick(200);
        // An echo ring at the ore block's centre shows the hound pointing at its find.
        assertTrue(host.level().particles.stream().anyMatch(p -> p.options() == ModParticles.ECHO_RING.get()
                && p.at().equals(new Vec3(-7.5, 62.5, -7.5))), "points at the find");
        // Turning the ore to stone must produce the 'find is gone' line within 21 ticks.
        host.level().setBlock(ore, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(host.tick(21).contains("[actionbar] The find is gone."));
        // No copper ore is placed, so within 70 rounds of 20 ticks the hound must report no match.
        use(player, new ItemStack(Items.RAW_COPPER), hound);
        boolean nothing = false;
        for (int i = 0; i < 70 && !nothing; i++) nothing = host.tick(20).contains("[actionbar] The hound found no match nearby.");
        assertTrue(nothing);
    }
}
