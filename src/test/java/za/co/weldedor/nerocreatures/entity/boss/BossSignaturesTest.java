/*
 * Plays each boss against the player of one Fabric host booted once, and Spawns.clear empties the
 * level of earlier spawns before every test. Bosses come from their summon factories at a block
 * position, and attacks go through hit() as mob attacks. Effects are read back from the level's
 * recorded sounds and particles and from block states.
 */
package za.co.weldedor.nerocreatures.entity.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.block.EphemeralCrustBlock;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.greenxertz.BloomHost;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/** What each boss does in its fight, against the player of a booted Fabric server. */
class BossSignaturesTest {
    static Host host;
    static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("fabric");
        level = host.level();
    }

    @BeforeEach
    void clear() {
        Spawns.clear(host);
    }

    /**
     * Returns what hurtServer reports, so false means the boss refused the damage.
     */
    private static boolean hit(LivingEntity boss, LivingEntity by, float amount) {
        return boss.hurtServer(level, level.damageSources().mobAttack(by), amount);
    }

    private static ServerPlayer attacker(double x, double z) {
        // A fresh player at y 64 attacks from a chosen spot without moving the host player.
        ServerPlayer player = new ServerPlayer(level, "Attacker");
        player.snapTo(x, 64, z, 0, 0);
        return player;
    }

    /**
     * Only sounds recorded from index from onward count, so callers take level.sounds.size()
     * before acting.
     */
    private static boolean played(SoundEvent sound, int from) {
        return level.sounds.subList(from, level.sounds.size()).stream().anyMatch(s -> s.sound() == sound);
    }

    /** Ticks until {@code done} (at most {@code ticks}), healing the player after each other tick; whether it happened. */
    private static boolean tickUntil(int ticks, BooleanSupplier done) {
        for (int i = 0; i < ticks; i++) {
            host.tick(1);
            if (done.getAsBoolean()) return true;
            // Healing after each unfinished tick keeps the player alive through long waits.
            host.player().setHealth(host.player().getMaxHealth());
        }
        return false;
    }

    /**
     * Counts EphemeralCrustBlock cells in the square of the given radius around the centre's x and
     * z, over y0 to y1 inclusive.
     */
    private static int crust(BlockPos centre, int radius, int y0, int y1) {
        int n = 0;
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) for (int y = y0; y <= y1; y++) {
            if (level.getBlockState(new BlockPos(centre.getX() + x, y, centre.getZ() + z)).getBlock() instanceof EphemeralCrustBlock) n++;
        }
        return n;
    }

    @Test
    void sovereignsBarkTurnsFarHitsAndItsPodsHealIt() {
        BloomSovereign bloom = (BloomSovereign) BloomSovereign.summon(level, new BlockPos(40, 64, 40), null).orElseThrow();
        // The host player's hit is refused, while an attacker about 8.5 blocks south lands one.
        assertFalse(hit(bloom, host.player(), 40), "beyond the bark's reach");
        assertTrue(hit(bloom, attacker(40.5, 48.5), 40));
        // The boss climbs above 300 health within 400 ticks, with pods within 8 blocks of it.
        assertTrue(tickUntil(400, () -> bloom.getHealth() > 300), "healed by its pods");
        AABB ring = bloom.getBoundingBox().inflate(8);
        assertFalse(level.getEntitiesOfClass(BloomHost.class, ring, BloomHost::isPod).isEmpty());
        // A killing hit leaves no living BloomHost in that ring.
        hit(bloom, attacker(40.5, 48.5), 1000);
        assertTrue(level.getEntitiesOfClass(BloomHost.class, ring, BloomHost::isAlive).isEmpty(), "the brood goes with it");
    }

    @Test
    void colossusTakesFullDamageOnlyOnItsOpenFacetAndBeamsItsTarget() {
        FacetColossus colossus = (FacetColossus) FacetColossus.summon(level, new BlockPos(-20, 64, 0), null).orElseThrow();
        int landed = 0;
        // Twelve attackers stand 3 blocks from the centre at 30 degree steps. A landed hit takes
        // exactly 10 and a refused one takes nothing. Only 2 or 3 of the 12 land, which bounds how
        // wide the open facet is.
        for (int i = 0; i < 12; i++) {
            double a = Math.toRadians(30 * i);
            float before = colossus.getHealth();
            if (hit(colossus, attacker(-19.5 + 3 * Math.cos(a), 0.5 + 3 * Math.sin(a)), 10)) {
                landed++;
                assertEquals(before - 10, colossus.getHealth(), 1e-4);
            } else {
                assertEquals(before, colossus.getHealth(), 1e-4);
            }
        }
        assertTrue(landed >= 2 && landed <= 3, "landed " + landed);
        // The size is taken before ticking so played() only sees sounds from the beam onward.
        int sounds = level.sounds.size();
        assertTrue(tickUntil(300, () -> played(SoundEvents.BEACON_POWER_SELECT, sounds)), "a beam pulse");
        assertTrue(host.player().getHealth() < host.player().getMaxHealth(), "that hits the player");
        assertTrue(level.particles.stream().anyMatch(p -> p.options() == ModParticles.PRISM_GLINT.get()));
    }

    @Test
    void matriarchRaisesPillarsFreezesTheFloorAndBeams() {
        BlockPos anchor = new BlockPos(20, 64, -20);
        // A 3 by 3 pool of water at y 63, east of the anchor, gives the floor something to freeze.
        for (int x = 22; x <= 24; x++) for (int z = -21; z <= -19; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        host.player().snapTo(20.5, 64, -16.5, 0, 0);
        RimeMatriarch rime = (RimeMatriarch) RimeMatriarch.summon(level, anchor, null).orElseThrow();
        host.tick(1);
        // One tick after the summon, a pillar of at least three crust blocks stands within 8
        // blocks, and the player 3.5 blocks away is chilled.
        assertTrue(crust(anchor, 8, 64, 66) >= 3, "a pillar of three");
        assertTrue(host.player().getTicksFrozen() > 0, "chilled on the frozen floor");
        assertTrue(tickUntil(100, () -> crust(new BlockPos(23, 63, -20), 1, 63, 63) > 0), "the pool freezes over");
        // Moved 11.5 blocks away, off the frozen floor, the player is reached by the beam instead.
        host.player().snapTo(20.5, 64, -8.5, 0, 0);
        int sounds = level.sounds.size();
        assertTrue(tickUntil(300, () -> played(ModSounds.RIME_MATRIARCH_BEAM.get(), sounds)), "the beam locks on");
        // Clearing the frozen ticks shows that the beam itself freezes the player.
        host.player().setTicksFrozen(0);
        assertTrue(tickUntil(30, () -> host.player().getTicksFrozen() > 0), "and freezes its target beyond the floor");
        rime.discard();
        // Discarding the boss removes all crust from y 62 to 66, the frozen pool included.
        assertEquals(0, crust(anchor, 8, 62, 66), "the arena is restored");
    }

    @Test
    void matriarchStandsThroughItsPhaseChangeBeforeTheArenaMovesAgain() {
        RimeMatriarch rime = (RimeMatriarch) RimeMatriarch.summon(level, new BlockPos(-20, 64, -30), null).orElseThrow();
        host.tick(30);
        // A 110-damage hit after 30 ticks starts the phase change. No freeze sound plays in the
        // next 40 ticks, and one plays on the 41st.
        hit(rime, attacker(-20.5, -26.5), 110);
        int sounds = level.sounds.size();
        host.tick(40);
        assertFalse(played(ModSounds.RIME_MATRIARCH_FREEZE.get(), sounds), "busy through the change");
        host.tick(1);
        assertTrue(played(ModSounds.RIME_MATRIARCH_FREEZE.get(), sounds));
    }

    @Test
    void tyrantSlamsThoseBesideItAndRainsEmbersFromItsSecondPhase() {
        // The player stands 2.5 blocks from where the tyrant is summoned.
        host.player().snapTo(0.5, 64, 0.5, 0, 0);
        CinderTyrant tyrant = (CinderTyrant) CinderTyrant.summon(level, new BlockPos(3, 64, 0), null).orElseThrow();
        int sounds = level.sounds.size();
        assertTrue(tickUntil(200, () -> played(ModSounds.CINDER_TYRANT_SLAM.get(), sounds)), "a slam");
        host.tick(2);
        // Two more ticks add no second slam sound, and the throw has set the player's vertical
        // speed to exactly 0.5.
        assertEquals(1, level.sounds.subList(sounds, level.sounds.size()).stream().filter(s -> s.sound() == ModSounds.CINDER_TYRANT_SLAM.get()).count(), "one slam");
        assertEquals(0.5, host.player().getDeltaMovement().y, 1e-9, "thrown up once");
        // A 130-damage hit moves the tyrant into its second phase, after which an ember sets the
        // player on fire within 400 ticks.
        hit(tyrant, host.player(), 130);
        assertTrue(tickUntil(400, () -> host.player().isOnFire()), "an ember lands");
    }
}
