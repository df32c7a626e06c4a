/*
 * Drives Frost Lurker, Rime Yak and Glacite Wisp behaviour on one NeoForge host that every test
 * shares. Before each test the host is cleared of spawned entities and reset to day time 1000.
 * Each test builds the blocks it needs with set, spawns mobs at fixed coordinates and advances
 * ticks. It then checks entity state, the player's health and freeze ticks, or the block states
 * the mobs change. Tests use separate x/z areas because blocks placed by one test are not shown
 * being removed.
 */
package za.co.weldedor.nerocreatures.entity.glacira;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import za.co.weldedor.nerocreatures.entity.asteroid.GravityLeech;
import za.co.weldedor.nerocreatures.entity.nyxara.PrismStag;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** Frost Lurker, Rime Yak herd and Glacite Wisp jobs, played on a booted NeoForge server. */
class GlaciraJobsTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("neoforge");
    }

    @BeforeEach
    void clear() {
        Spawns.clear(host);
        // Resetting to day time 1000 gives each test a daytime start. Only the herd test moves the
        // clock to night, and it does so itself.
        host.level().setDayTime(1000);
    }

    private static void set(int x, int y, int z, BlockState state) {
        // Block.UPDATE_ALL notifies neighbours and clients, so the placed blocks behave as they
        // would in normal play.
        host.level().setBlock(new BlockPos(x, y, z), state, Block.UPDATE_ALL);
    }

    @Test
    void lurkerHidesInSnowThenEruptsAndFreezesThePlayer() {
        BlockState snow = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("snow_block")).defaultBlockState();
        // Lays a 5 by 5 snow floor at y 63 centred on x -15, z 0, so the lurker spawned at -14.5
        // stands on snow.
        for (int x = -17; x <= -13; x++) for (int z = -2; z <= 2; z++) set(x, 63, z, snow);
        FrostLurker lurker = Spawns.mob(host, ModEntities.FROST_LURKER.get(), -14.5, 64, 0.5);
        host.tick(30);
        assertTrue(lurker.isLurking());
        assertFalse(lurker.canBeSeenAsEnemy());

        // Puts the player one block east of the hidden lurker, close enough that it must erupt
        // within the next 20 ticks.
        host.player().snapTo(lurker.getX() + 1.0, 64, lurker.getZ(), 0.0F, 0.0F);
        host.tick(20);
        assertFalse(lurker.isLurking());
        assertTrue(host.player().getHealth() <= host.player().getMaxHealth() - 5.0F);
        // The strike must deal at least 5 damage and push freeze ticks past the full-freeze
        // threshold.
        assertTrue(host.player().getTicksFrozen() > host.player().getTicksRequiredToFreeze());
    }

    @Test
    void lurkerHuntsAWildGrazer() {
        Spawns.mob(host, ModEntities.FROST_LURKER.get(), 30.5, 64, 0.5);
        PrismStag stag = Spawns.mob(host, ModEntities.PRISM_STAG.get(), 36.5, 64, 0.5);
        host.tick(200);
        // The lurker starts 6 blocks from a wild Prism Stag and has 200 ticks to wound it.
        assertTrue(stag.getHealth() < stag.getMaxHealth());
    }

    @Test
    void yakAuraChillsEnemiesDousesFireAndFrostsWater() {
        for (int x = 37; x <= 43; x++) for (int z = -3; z <= 3; z++) for (int y = 64; y <= 66; y++) {
            // Builds a three-high stone ring on the border of x 37..43, z -3..3. The yak, the
            // leech and the water source at 38,63,-2 all sit inside it.
            if (x == 37 || x == 43 || z == -3 || z == 3) set(x, y, z, Blocks.STONE.defaultBlockState());
        }
        set(38, 63, -2, Blocks.WATER.defaultBlockState());
        RimeYak yak = Spawns.mob(host, ModEntities.RIME_YAK.get(), 40.5, 64, 0.5);
        GravityLeech leech = Spawns.mob(host, ModEntities.GRAVITY_LEECH.get(), 41.5, 64, 1.5);
        leech.igniteForSeconds(30);
        host.tick(45);
        assertFalse(leech.isOnFire());
        // The aura must leave the leech chilled but short of frozen, while its 30 seconds of fire
        // has already been put out within 45 ticks.
        assertTrue(leech.getTicksFrozen() > 0 && leech.getTicksFrozen() < leech.getTicksRequiredToFreeze());
        assertTrue(host.level().getBlockState(new BlockPos(38, 63, -2)).is(Blocks.FROSTED_ICE));
        yak.discard();
        host.tick(130);
        // With the yak discarded, the frosted ice must thaw back to water within 130 ticks.
        assertTrue(host.level().getBlockState(new BlockPos(38, 63, -2)).is(Blocks.WATER));
    }

    @Test
    void yakIsShornForRimeWoolAndMilkedOnACooldown() {
        RimeYak yak = Spawns.mob(host, ModEntities.RIME_YAK.get(), 3.5, 64, 0.5);
        Spawns.useOn(host, Items.SHEARS, yak);
        int wool = Spawns.dropped(host, yak, ModItems.RIME_WOOL.get());
        // Shearing must drop between 2 and 6 rime wool.
        assertTrue(wool >= 2 && wool <= 6, "wool " + wool);
        assertFalse(yak.woolReady());
        assertTrue(yak.isHusbanded());

        assertTrue(Spawns.useOn(host, Items.BUCKET, yak).is(ModItems.COOLANT_MILK.get()));
        // The first bucket returns coolant milk. A second use straight after returns the empty
        // bucket because the milking cooldown is running.
        assertTrue(Spawns.useOn(host, Items.BUCKET, yak).is(Items.BUCKET));
    }

    @Test
    void herdFleesAPredatorAndRaisesTheAlarm() {
        FrostLurker lurker = Spawns.mob(host, ModEntities.FROST_LURKER.get(), -30.5, 64, 4.5);
        RimeYak near = Spawns.mob(host, ModEntities.RIME_YAK.get(), -30.5, 64, 10.5);
        // The lurker sits at z 4.5, the near yak 6 blocks away and its mate 13 blocks away, all on
        // x -30.5.
        RimeYak mate = Spawns.mob(host, ModEntities.RIME_YAK.get(), -30.5, 64, 17.5);
        Vec3 threat = lurker.position();
        host.tick(80);
        assertTrue(near.position().distanceTo(threat) > 16, "near " + near.position());
        // The mate starts beyond the near yak and must also end more than 22 blocks from where the
        // lurker started, so the flight has to reach the whole herd.
        assertTrue(mate.position().distanceTo(threat) > 22, "mate " + mate.position());
    }

    @Test
    void strayRejoinsItsHerdAndTheHerdRestsAtNight() {
        RimeYak a = Spawns.mob(host, ModEntities.RIME_YAK.get(), -30.5, 64, -20.5);
        RimeYak b = Spawns.mob(host, ModEntities.RIME_YAK.get(), -28.5, 64, -20.5);
        // The stray starts 13 blocks east of the pair's midpoint at x -29.5 and must end within 8
        // blocks of it.
        RimeYak stray = Spawns.mob(host, ModEntities.RIME_YAK.get(), -16.5, 64, -20.5);
        host.tick(120);
        Vec3 centre = a.position().add(b.position()).scale(0.5);
        assertTrue(stray.position().distanceTo(centre) < 8, "stray " + stray.position() + " herd " + centre);

        host.level().setDayTime(14000);
        boolean rested = false;
        // At night time 14000 the first yak's pose is polled every 20 ticks, for at most 400
        // ticks, until it shows REST.
        for (int i = 0; i < 20 && !rested; i++) {
            host.tick(20);
            rested = a.visuals().pose() == VisualPose.REST;
        }
        assertTrue(rested);
    }

    @Test
    void wispCushionsItsFallingOwner() {
        GlaciteWisp wisp = Spawns.tame(host, Spawns.mob(host, ModEntities.GLACITE_WISP.get(), 2.5, 65, 0.5), Items.SNOWBALL);
        assertTrue(wisp.isTame());
        // A 110-tick wait passes between taming and the fall.
        host.tick(110);
        host.player().snapTo(0.5, 75, 0.5, 0.0F, 0.0F);
        for (int i = 0; i < 10; i++) {
            // Moving the player down 0.6 per tick for 10 ticks from y 75 puts the owner in a fall,
            // which the wisp must answer with slow falling.
            host.player().move(MoverType.SELF, new Vec3(0, -0.6, 0));
            host.tick(1);
        }
        assertTrue(host.player().hasEffect(MobEffects.SLOW_FALLING));
    }
}
