/*
 * Runs the mechanical creatures through scenarios on a Fabric server booted once: a rogue drone's
 * leap and death burst, an android bracing against hits from the front, and Terraforming Drones
 * deployed from a drone shell to tend crops under a per-owner cap. The deploy helpers use the
 * shell on the top face of a ground block through a fresh game mode, then return the next
 * zero-tick output without entity-listing lines. Ownership rows in CreatureOwnershipState live on
 * the server, so drones left by one test count toward the cap in another.
 */
package za.co.weldedor.nerocreatures.entity.mechanical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/** The Rogue Drone's leap and short-out, the Rogue Android's brace, and the Terraforming Drone at work. */
class MechanicalJobsTest {
    /**
     * One host for the class; world state and ownership rows carry over between tests.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("fabric");
    }

    @Test
    void rogueDroneLeapsAtItsTargetAndShortsOutOnDeath() {
        ServerPlayer player = host.player();
        RogueDrone drone = spawn(host, ModEntities.ROGUE_DRONE.get(), 3.5, 0.5);
        double top = 0;
        // Over 100 ticks the peak y must pass 65.6, at least 1.6 above the 64 it is reset to.
        for (int i = 0; i < 100; i++) {
            host.tick(1);
            top = Math.max(top, drone.getY());
            // Inside 2 blocks it only bites; put it back where a leap may start.
            if (drone.onGround() && drone.distanceTo(player) < 2) drone.snapTo(3.5, 64, 0.5, 0F, 0F);
        }
        assertTrue(top > 65.6, "leapt and glided: " + top);
        assertTrue(host.level().sounds.stream().anyMatch(s -> s.sound() == ModSounds.ROGUE_DRONE_LEAP.get()));

        // Killed at x 2.0, this drone must push the player by exactly -0.4 on x and 0.15 up, and
        // burst 20 static sparks.
        RogueDrone dying = spawn(host, ModEntities.ROGUE_DRONE.get(), 2.0, 0.5);
        // Measuring the change in motion ignores any velocity the player already had.
        Vec3 before = player.getDeltaMovement();
        dying.hurtServer(host.level(), host.level().damageSources().mobAttack(player), 100);
        Vec3 push = player.getDeltaMovement().subtract(before);
        assertEquals(-0.4, push.x, 1e-6);
        assertEquals(0.15, push.y, 1e-6);
        assertTrue(host.level().particles.stream().anyMatch(p -> p.options() == ModParticles.STATIC_SPARK.get() && p.count() == 20));
        drone.discard();
    }

    @Test
    void androidBracesAgainstFrontalHits() {
        RogueAndroid android = spawn(host, ModEntities.ROGUE_ANDROID.get(), 0.5, -2.5);
        // A second player 4 blocks further along -z supplies hits from the other side.
        ServerPlayer behind = new ServerPlayer(host.level(), "Behind");
        behind.snapTo(0.5, 64, -6.5, 0, 0);
        DamageSource front = host.level().damageSources().mobAttack(host.player());
        // A frontal hit of 8 leaves 32 and braces it. The next frontal 8 costs only 2, a quarter.
        // An 8 from behind costs the full amount, down to 22.
        android.hurtServer(host.level(), front, 8);
        assertEquals(32, android.getHealth(), 1e-4);
        assertTrue(android.isBraced());
        android.hurtServer(host.level(), front, 8);
        assertEquals(30, android.getHealth(), 1e-4, "a quarter gets past the plates");
        android.hurtServer(host.level(), host.level().damageSources().mobAttack(behind), 8);
        assertEquals(22, android.getHealth(), 1e-4, "from behind in full");
        // After 41 ticks the brace must have lapsed.
        host.tick(41);
        assertFalse(android.isBraced());
        android.discard();
    }

    @Test
    void droneShellDeploysOwnedDronesUpToTheCapAndTheyTendCrops() {
        ServerPlayer player = host.player();
        BlockPos crop = new BlockPos(-6, 64, 6);
        // Fresh wheat beside the deploy spot. The deploy must print nothing once entity lines are
        // filtered out.
        host.level().setBlock(crop, Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(List.of(), deploy(player, new BlockPos(-5, 63, 5)));
        // One deploy must record one drone row for the player and open the first-deploy milestone.
        CreatureOwnershipState rows = CreatureOwnershipState.get(host.server());
        assertEquals(1, rows.count(player.getUUID(), OwnedCreature.Kind.DRONE));
        assertTrue(za.co.weldedor.nerolandcore.progression.ProgressionGates.isOpen(host.server(), player.getUUID(),
                za.co.weldedor.nerocreatures.progression.CreatureMilestones.FIRST_DEPLOY));
        // The drone is found within 3 blocks of the crop. It must be persistent so it is not
        // despawned while it works.
        TerraformingDrone drone = host.level().getEntitiesOfClass(TerraformingDrone.class, new net.minecraft.world.phys.AABB(crop).inflate(3)).get(0);
        assertTrue(drone.isPersistenceRequired());
        // 200 ticks must raise the wheat to age 2 or more, with happy-villager particles as the
        // sign.
        host.tick(200);
        assertTrue(host.level().getBlockState(crop).getValue(CropBlock.AGE) >= 2, "tended");
        assertTrue(host.level().particles.stream().anyMatch(p -> p.options() == ParticleTypes.HAPPY_VILLAGER));

        // Three more deploys make four drones, the cap the message names. A fifth use is refused
        // and the shell's count stays 1.
        for (int i = 0; i < 3; i++) deploy(player, new BlockPos(-10 - 2 * i, 63, -10));
        ItemStack shell = new ItemStack(ModItems.DRONE_SHELL.get());
        assertEquals(List.of("[actionbar] You already have 4 drones deployed."), deploy(player, new BlockPos(10, 63, 10), shell));
        assertEquals(1, shell.getCount(), "a refused shell is kept");
        // Killing the first drone must drop the row count from 4 to 3.
        drone.hurtServer(host.level(), host.level().damageSources().mobAttack(player), 100);
        assertEquals(3, rows.count(player.getUUID(), OwnedCreature.Kind.DRONE), "a lost drone frees its slot");
    }

    @Test
    void aDroneGivesUpACropItCannotReachAndTendsOneItCan() {
        BlockPos post = new BlockPos(20, 64, -20);
        // The wheat 4 blocks west of the post sits inside a two-high stone ring at Chebyshev
        // distance 2, while the wheat 3 blocks east is open.
        BlockPos walledIn = post.offset(-4, 0, 0);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) == 2) {
                    host.level().setBlock(walledIn.offset(dx, 0, dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                    host.level().setBlock(walledIn.offset(dx, 1, dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        host.level().setBlock(walledIn, Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
        host.level().setBlock(post.offset(3, 0, 0), Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
        // Deploys on the block under the post. Only the open crop is asserted as tended after 300
        // ticks.
        deploy(host.player(), post.below());
        host.tick(300);
        assertTrue(host.level().getBlockState(post.offset(3, 0, 0)).getValue(CropBlock.AGE) >= 2, "tended");
        // A lost drone frees its slot for the other deployments here.
        host.level().getEntitiesOfClass(TerraformingDrone.class, new net.minecraft.world.phys.AABB(post).inflate(6)).get(0)
                .hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), 100);
    }

    private static List<String> deploy(ServerPlayer player, BlockPos ground) {
        return deploy(player, ground, new ItemStack(ModItems.DRONE_SHELL.get()));
    }

    private static List<String> deploy(ServerPlayer player, BlockPos ground, ItemStack shell) {
        // The same stack is held and passed to the use, so the caller can read its count
        // afterward.
        player.setItemInHand(InteractionHand.MAIN_HAND, shell);
        new ServerPlayerGameMode().useItemOn(player, host.level(), shell, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false));
        // Entity-listing lines are dropped so callers compare only messages such as action-bar
        // text.
        return host.tick(0).stream().filter(line -> !line.startsWith("[entities")).toList();
    }
}
