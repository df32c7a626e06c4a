/*
 * Runs the shared creature base on one NeoForge host booted once. Kills check experience and alpha
 * rewards, and EntitySaves round-trips a creature through a CompoundTag into a fresh entity.
 * CreatureVisuals is driven through pose timing and server-only writes. Each spawn uses its own
 * coordinates because drops() collects by area and entities from earlier tests stay in the shared
 * level.
 */
package za.co.weldedor.nerocreatures.entity.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.data.EntitySaves;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.alpha.AlphaSystem;
import za.co.weldedor.nerocreatures.entity.nyxara.Shardback;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisuals;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModEntities;

/** The creature base on a booted NeoForge server: what a death pays, persistence, saving and the synced visuals. */
class CreatureBaseTest {
    static Host host;
    static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("neoforge");
        level = host.level();
    }

    private static Shardback shardback(double x, double z) {
        return Spawns.mob(host, ModEntities.SHARDBACK.get(), x, 64, z);
    }

    /**
     * Collects orbs and item entities within 2 blocks of the victim's box, which is why the
     * victims sit 10 blocks apart.
     */
    private static List<Entity> drops(Entity near) {
        return level.getEntities(null, near.getBoundingBox().inflate(2), e -> e instanceof ExperienceOrb || e instanceof ItemEntity);
    }

    /**
     * Deals 1000 damage as a mob attack by the player, enough to kill, then sums the values of the
     * experience orbs that land near the victim.
     */
    private static int experience(Mob victim) {
        victim.hurtServer(level, level.damageSources().mobAttack(host.player()), 1000);
        return drops(victim).stream().filter(e -> e instanceof ExperienceOrb).mapToInt(e -> ((ExperienceOrb) e).getValue()).sum();
    }

    @Test
    void aKillPaysTheTiersExperienceButAGalleryDisplayDropsNothing() {
        // A Shardback pays the COMMON reward and a Scrap Hulk the GREATER one.
        assertEquals(CreatureTier.COMMON.experienceReward(), experience(shardback(10.5, 10.5)));
        assertEquals(CreatureTier.GREATER.experienceReward(), experience(Spawns.mob(host, ModEntities.SCRAP_HULK.get(), 20.5, 64, 10.5)));

        // The display is made an alpha first so the check also covers the alpha reward. It is then
        // killed with a hand-built generic_kill damage type sourced from the player.
        Mob display = GalleryDisplays.spawn(level, "shardback", 30.5, 64, 10.5, 0, 0, "test");
        AlphaSystem.forceAlpha((Shardback) display, level, null);
        Holder<DamageType> kill = new Holder.Reference<>(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("generic_kill")), new DamageType("genericKill"));
        assertTrue(display.hurtServer(level, new DamageSource(kill, host.player(), host.player()), 1000));
        // The killing hit is accepted, yet neither orbs nor items appear near the display.
        assertTrue(drops(display).isEmpty(), "no experience and no alpha reward");

        // Both spawn 200 blocks out. After one tick the NATURAL spawn has despawned while the
        // EVENT spawn remains, so despawning depends on the spawn reason.
        Shardback wild = Spawns.mob(host, ModEntities.SHARDBACK.get(), EntitySpawnReason.NATURAL, 200.5, 64, 0.5);
        Shardback event = Spawns.mob(host, ModEntities.SHARDBACK.get(), EntitySpawnReason.EVENT, 200.5, 64, 4.5);
        host.tick(1);
        assertTrue(wild.isRemoved(), "despawned far from every player");
        assertFalse(event.isRemoved(), "an event spawn stays");
        event.discard();
    }

    @Test
    void aSavedCreatureLoadsWithItsVisualsAlphaStateAndWave() {
        Shardback saved = shardback(-10.5, 10.5);
        // Forcing alpha with the fireproof modifier sets up the state that must survive the save.
        AlphaSystem.forceAlpha(saved, level, "nerocreatures:fireproof");
        UUID wave = UUID.randomUUID();
        saved.setWaveId(wave);
        CreatureVisuals visuals = saved.visuals();
        visuals.setStage(2);
        visuals.setVariant(5);
        visuals.setForm(3);
        visuals.setPhase(2);
        // A pose is playing at save time so the load can show that it is not carried over.
        visuals.playPose(VisualPose.ABILITY, 30);
        CompoundTag tag = EntitySaves.save(saved, level);

        // A fresh entity receives every checked value only from the tag.
        Shardback loaded = ModEntities.SHARDBACK.get().create(level, EntitySpawnReason.LOAD);
        EntitySaves.load(loaded, tag, level);
        assertTrue(loaded.isAlpha() && loaded.visuals().alpha());
        assertEquals("nerocreatures:fireproof", loaded.alphaModifierId());
        // Loading restores the alpha's max health of 45 and its modifier's fire resistance as well
        // as the flags.
        assertEquals(45, loaded.getMaxHealth(), 1e-4);
        assertTrue(loaded.hasEffect(MobEffects.FIRE_RESISTANCE), "its pattern's effect");
        assertEquals(wave, loaded.waveId());
        assertEquals(List.of(2, 5, 3), List.of(loaded.visuals().stage(), loaded.visuals().variant(), loaded.visuals().form()));
        // Stage, variant and form persist, while the pose returns to IDLE and the phase to 0.
        assertEquals(VisualPose.IDLE, loaded.visuals().pose(), "poses are not saved");
        assertEquals(0, loaded.visuals().phase());

        Shardback plain = ModEntities.SHARDBACK.get().create(level, EntitySpawnReason.LOAD);
        // An ordinary creature loads with no alpha state and a null wave id.
        EntitySaves.load(plain, EntitySaves.save(shardback(-14.5, 10.5), level), level);
        assertFalse(plain.isAlpha());
        assertNull(plain.waveId());
    }

    @Test
    void posesPlayForTheirDurationOrAreHeldAndOnlyTheServerWritesThem() {
        Shardback creature = shardback(-20.5, -10.5);
        // With AI off, only the test changes the pose.
        creature.setNoAi(true);
        CreatureVisuals visuals = creature.visuals();
        visuals.playPose(VisualPose.ABILITY, 5);
        // After 4 of the 5 ticks the pose still holds, abilityTicks counts 4 and progress is 4/5 =
        // 0.8. The fifth tick returns it to IDLE.
        host.tick(4);
        assertEquals(VisualPose.ABILITY, visuals.pose());
        assertEquals(4, visuals.abilityTicks());
        assertEquals(0.8F, visuals.snapshot(0F).progress(), 1e-6F);
        host.tick(1);
        assertEquals(VisualPose.IDLE, visuals.pose());

        // A held pose does not expire. After 50 ticks and a second hold it stays REST, and its
        // tick count stops at HELD_COUNT_CAP.
        visuals.holdPose(VisualPose.REST);
        host.tick(50);
        visuals.holdPose(VisualPose.REST);
        assertEquals(VisualPose.REST, visuals.pose());
        assertEquals(CreatureVisuals.HELD_COUNT_CAP, visuals.abilityTicks());

        // On the client level the same calls change nothing: the pose stays IDLE and the stage
        // stays 0.
        Shardback onClient = ModEntities.SHARDBACK.get().create(host.client().level, EntitySpawnReason.LOAD);
        onClient.visuals().playPose(VisualPose.ABILITY, 10);
        onClient.visuals().setStage(1);
        assertEquals(VisualPose.IDLE, onClient.visuals().pose());
        assertEquals(0, onClient.visuals().stage());
    }
}
