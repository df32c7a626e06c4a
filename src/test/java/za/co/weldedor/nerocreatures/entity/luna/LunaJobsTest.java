/*
 * Drives the Luna creatures through whole scenarios on one server that is booted once for the
 * class. Assertions check block states, entity targets and health, and the output lines that each
 * host tick returns. The per-test hook clears the world and sets day time 1000, so any test that
 * switches to night (14000) or places blocks relies on that reset instead of undoing its own
 * changes. The helpers read a block's default state by its vanilla id and test for a light block
 * at a position. walk moves the player in half-block steps along z, ticking between steps, then
 * lets 20 more ticks pass.
 */
package za.co.weldedor.nerocreatures.entity.luna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.glacira.FrostLurker;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/** Lumen Moth, Luna spawn gate, Echo Shrike, Lode Tortoise and Lunar Stalker jobs, on a booted Fabric server. */
class LunaJobsTest {
    /**
     * Booted once and shared, so every test sees the same level, player and registries.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("fabric");
    }

    @BeforeEach
    void clear() {
        // Clearing mobs and resetting the time before each test keeps one test's night setting or
        // creatures from leaking into the next.
        Spawns.clear(host);
        host.level().setDayTime(1000);
    }

    private static BlockState block(String id) {
        // Looks up the vanilla block by id and takes its default state, for blocks the tests name
        // only by string.
        return BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(id)).defaultBlockState();
    }

    private static boolean lit(BlockPos pos) {
        // True only when the block at pos is the LIGHT block, which is what the moth's lantern
        // leaves in the world.
        return host.level().getBlockState(pos).is(Blocks.LIGHT);
    }

    @Test
    void tamedMothLightsItsOwnerAtNightAndTakesTheLightAlongWhenItDies() {
        // By day no light may appear at (0, 65, 0). After night falls, eight ticks must place it.
        // Killing the moth must remove it at once, with no tick in between.
        LumenMoth moth = Spawns.tame(host, Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 2.5, 65, 0.5), Items.GLOW_BERRIES);
        host.tick(8);
        assertFalse(lit(new BlockPos(0, 65, 0)));
        host.level().setDayTime(14000);
        host.tick(8);
        assertTrue(lit(new BlockPos(0, 65, 0)));
        Spawns.kill(host, moth);
        assertFalse(lit(new BlockPos(0, 65, 0)));
    }

    @Test
    void tamedMothRevealsALurkingCreature() {
        // Lays a 5 by 5 snow floor at y 63, x 4 to 8 and z -2 to 2, under the spot where the
        // lurker is spawned.
        for (int x = 4; x <= 8; x++) for (int z = -2; z <= 2; z++) host.level().setBlock(new BlockPos(x, 63, z), block("snow_block"), Block.UPDATE_ALL);
        FrostLurker lurker = Spawns.mob(host, ModEntities.FROST_LURKER.get(), 6.5, 64, 0.5);
        Spawns.tame(host, Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 1.5, 65, 1.5), Items.GLOW_BERRIES);
        boolean glowed = false;
        // Polls one tick at a time for up to 300 ticks and stops once the lurker is lurking and
        // glowing in the same tick, so the reveal must land while it is still hidden.
        for (int i = 0; i < 300 && !glowed; i++) {
            host.tick(1);
            glowed = lurker.isLurking() && lurker.hasEffect(MobEffects.GLOWING);
        }
        assertTrue(glowed);
    }

    @Test
    void wildMothGathersAtLightsAfterDark() {
        host.level().setDayTime(14000);
        // d takes -3, 0 and 3, which places a plus-shaped cluster of light blocks centred on (-30,
        // 66, 30); the centre block is set twice.
        for (int d = -3; d <= 3; d += 3) {
            host.level().setBlock(new BlockPos(-30 + d, 66, 30), Blocks.LIGHT.defaultBlockState(), Block.UPDATE_ALL);
            host.level().setBlock(new BlockPos(-30, 66, 30 + d), Blocks.LIGHT.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Spawned 5 blocks east of the centre block's middle at x -29.5.
        LumenMoth moth = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), -24.5, 66, 30.5);
        boolean gathered = false;
        for (int i = 0; i < 150 && !gathered; i++) {
            host.tick(20);
            // Horizontal distance to (-29.5, 30.5). It starts at 5.0 and must fall below 4 within
            // 150 checks of 20 ticks each.
            gathered = Math.hypot(moth.getX() + 29.5, moth.getZ() - 30.5) < 4.0;
        }
        assertTrue(gathered);
    }

    @Test
    void wildMothLeavesByDayWhenNoPlayerIsNear() {
        // It is day from the reset. After 201 ticks the moth far from the origin must be gone and
        // the one a few blocks away must remain.
        LumenMoth far = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 45.5, 66, 45.5);
        LumenMoth near = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 4.5, 66, 4.5);
        host.tick(201);
        assertTrue(far.isRemoved());
        assertFalse(near.isRemoved());
    }

    @Test
    void mothsSpawnOnlyAfterDarkAndTortoisesOnlyInDeepCaves() {
        // y runs -55, -43, -31, -19, -7, giving five stone layers across a 113 by 113 area as
        // underground floors.
        for (int x = -56; x <= 56; x++) for (int z = -56; z <= 56; z++) for (int y = -55; y <= 0; y += 12) {
            host.level().setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        int moths = 0;
        int tortoises = 0;
        // Forty rounds of 1000 ticks, with the time reset to day before each round so no moth may
        // spawn. Spawns are counted from output lines that name the entity id.
        for (int i = 0; i < 40; i++) {
            host.level().setDayTime(1000);
            for (String line : host.tick(1000)) {
                if (line.contains("nerocreatures:lumen_moth")) moths++;
                if (line.contains("nerocreatures:lode_tortoise")) tortoises++;
            }
        }
        assertEquals(0, moths);
        assertTrue(tortoises > 0);
        // Every tortoise within 64 blocks of the player must lie above -60 and at or below 0.
        assertTrue(host.level().getEntitiesOfClass(LodeTortoise.class, host.player().getBoundingBox().inflate(64)).stream()
                .allMatch(t -> t.getY() <= 0 && t.getY() > -60));

        Spawns.clear(host);
        // Up to four night rounds, stopping after the first round that logs a moth.
        for (int i = 0; i < 4 && moths == 0; i++) {
            host.level().setDayTime(14000);
            for (String line : host.tick(1000)) {
                if (line.contains("nerocreatures:lumen_moth")) moths++;
            }
        }
        assertTrue(moths > 0);
    }

    /**
     * Six steps cover three blocks along +z, one tick each. The 20 extra ticks give listeners time
     * to react.
     */
    private static void walk(int steps) {
        for (int i = 0; i < steps; i++) {
            host.player().move(MoverType.SELF, new Vec3(0, 0, 0.5));
            host.tick(1);
        }
        host.tick(20);
    }

    @Test
    void shrikeHuntsThePlayerItHearsSprinting() {
        // Spawned 15 blocks out on x. The 40 ticks let it settle before the player moves.
        EchoShrike shrike = Spawns.mob(host, ModEntities.ECHO_SHRIKE.get(), 15.5, 64, 0.5);
        host.tick(40);
        // A normal walk must leave it with no target. The same walk while sprinting must make the
        // player its target. It then has up to 200 ticks, 20 rounds of 10, to land a hit.
        walk(6);
        assertEquals(null, shrike.getTarget());
        host.player().setSprinting(true);
        walk(6);
        host.player().setSprinting(false);
        assertEquals(host.player(), shrike.getTarget());
        for (int i = 0; i < 20 && host.player().getHealth() == host.player().getMaxHealth(); i++) host.tick(10);
        assertTrue(host.player().getHealth() < host.player().getMaxHealth());
    }

    @Test
    void tortoiseGrowsIronNodulesBesideIronOreAndIsMinedForThem() {
        // Builds a two-high ring of iron ore on the border of the square from 18 to 22, leaving
        // the inner 3 by 3 open with the tortoise at its centre.
        for (int x = 18; x <= 22; x++) for (int z = 18; z <= 22; z++) for (int y = 64; y <= 65; y++) {
            if (x == 18 || x == 22 || z == 18 || z == 22) host.level().setBlock(new BlockPos(x, y, z), block("iron_ore"), Block.UPDATE_ALL);
        }
        LodeTortoise tortoise = Spawns.mob(host, ModEntities.LODE_TORTOISE.get(), 20.5, 64, 20.5);
        // 37,200 ticks are allowed for a nodule to grow. Mining with an iron pickaxe must drop
        // iron nuggets and leave no nodule ready.
        host.tick(37_200);
        assertTrue(tortoise.noduleReady());
        Spawns.useOn(host, BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("iron_pickaxe")), tortoise);
        assertTrue(Spawns.dropped(host, tortoise, Items.IRON_NUGGET) > 0);
        assertFalse(tortoise.noduleReady());
    }

    @Test
    void stalkerCallsItsPackAndFleesWhenAloneAndHurt() {
        // The caller stands 20 blocks out and its two mates stand 14 blocks beyond it at z 2.5 and
        // -1.5. Once the caller picks a target within 60 ticks, it must be in its ability pose and
        // both mates must already target the player.
        LunarStalker caller = Spawns.mob(host, ModEntities.LUNAR_STALKER.get(), 20.5, 64, 0.5);
        List<LunarStalker> pack = List.of(Spawns.mob(host, ModEntities.LUNAR_STALKER.get(), 34.5, 64, 2.5),
                Spawns.mob(host, ModEntities.LUNAR_STALKER.get(), 34.5, 64, -1.5));
        for (int i = 0; i < 60 && caller.getTarget() == null; i++) host.tick(1);
        assertEquals(VisualPose.ABILITY, caller.visuals().pose());
        pack.forEach(mate -> assertEquals(host.player(), mate.getTarget()));

        Spawns.clear(host);
        // A lone stalker hit by the player for 18 has 80 ticks to get more than 14 blocks away;
        // the failure message reports its position.
        LunarStalker lone = Spawns.mob(host, ModEntities.LUNAR_STALKER.get(), -10.5, 64, 0.5);
        lone.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), 18.0F);
        host.tick(80);
        assertTrue(lone.distanceTo(host.player()) > 14.0, "at " + lone.position());
    }
}
