/*
 * Drives whole boss fights on one NeoForge host. Bosses are summoned by using a sigil on an altar
 * or through a boss class's static summon, and are damaged through mob-attack damage sources. Each
 * fight is then checked against the shared contribution ledger, the BossFights active set, phase
 * titles sent as action-bar messages, drops, the boss bar, and a save and reload. The ledger is
 * fetched per server and keyed by the controller's fight id, so every query pairs that id with a
 * player's UUID. All tests share one level and the host player, so each test discards the players
 * it joins and ends its fight, by a kill or a discard, before returning.
 */
package za.co.weldedor.nerocreatures.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.serialization.JsonOps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.data.EntitySaves;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.boss.BloomSovereign;
import za.co.weldedor.nerocreatures.entity.boss.CinderTyrant;
import za.co.weldedor.nerocreatures.entity.boss.RimeMatriarch;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModBlocks;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/** A boss fight from the altar's summon to its end: phases by health, the arena's titles, the ledger and its payout. */
class BossFightTest {
    /**
     * Set once in boot and shared by all tests, so blocks, entities and ledger entries left by one
     * test are still there in the next.
     */
    static Host host;
    static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("neoforge");
        level = host.level();
    }

    /**
     * Returns hurtServer's answer, which is false when the boss refuses the damage. The source is
     * a mob attack by the given entity, which is how the fight learns who hit it: a player is
     * credited directly, and a tame pet's damage goes to its owner.
     */
    private static boolean hit(LivingEntity boss, LivingEntity by, float amount) {
        return boss.hurtServer(level, level.damageSources().mobAttack(by), amount);
    }

    /**
     * Creates a named player at the given x and z on y 64 and adds it to the server's player list
     * so it can be sent arena messages; the caller must discard it before its test ends.
     */
    private static ServerPlayer join(String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.snapTo(x, 64, z, 0, 0);
        host.server().getPlayerList().addPlayer(player);
        return player;
    }

    private static boolean saw(ServerPlayer player, String actionbar) {
        return saw(player, actionbar, 0);
    }

    /**
     * Looks only at messages from index from onward, so a caller can note the log size first and
     * later ask whether a title was sent again after that point. A match needs the action-bar
     * channel and the exact rendered text.
     */
    private static boolean saw(ServerPlayer player, String actionbar, int from) {
        return player.sent.subList(from, player.sent.size()).stream().anyMatch(s -> s.channel().equals("actionbar") && s.text().getString().equals(actionbar));
    }

    @Test
    void altarSummonRunsTheFightByHealthAndPaysItsParticipants() {
        BlockPos altar = new BlockPos(10, 64, 0);
        level.setBlock(altar, ModBlocks.APEX_ALTAR.get().defaultBlockState(), Block.UPDATE_ALL);
        ItemStack sigil = new ItemStack(ModItems.BLOOM_SOVEREIGN_SIGIL.get());
        ServerPlayer me = host.player();
        me.setItemInHand(InteractionHand.MAIN_HAND, sigil);
        // Right-clicks the altar's top face with the sigil in hand, which summons the boss and
        // consumes the single sigil.
        new ServerPlayerGameMode().useItemOn(me, level, sigil, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(altar), Direction.UP, altar, false));
        assertTrue(sigil.isEmpty());
        // The boss appears within two blocks of the altar; get(0) throws if nothing was summoned.
        BloomSovereign boss = level.getEntitiesOfClass(BloomSovereign.class, new AABB(altar).inflate(2)).get(0);
        UUID fight = boss.bossController().fightId();
        BossContributionState ledger = BossContributionState.get(host.server());
        assertTrue(BossFights.active().contains(boss.bossController()));
        assertTrue(ledger.isParticipant(fight, me.getUUID()), "the summoner joins at once");

        // Ally stands about 7 blocks from the altar's centre and Far 40 blocks away; the title
        // checks below need one player inside the arena and one outside.
        ServerPlayer ally = join("Ally", 6.5, 6.5);
        ServerPlayer far = join("Far", 50.5, 0.5);
        // Every player, Far included, gets the scanned gate, so at the end Far differs from the
        // others only in distance and in dealing no damage.
        for (ServerPlayer p : List.of(me, ally, far)) {
            ProgressionGates.open(host.server(), p.getUUID(), BestiaryProgress.scannedGate("bloom_sovereign"));
        }
        host.tick(1);
        // A hit from an untamed creature is refused, so it adds nothing to the ledger.
        assertFalse(hit(boss, Spawns.mob(host, ModEntities.MOSSBACK.get(), 12.5, 64, 4.5), 10), "a wild creature's hit");
        assertTrue(hit(boss, me, 30));
        assertTrue(hit(boss, ally, 10));
        assertEquals(30, ledger.damageOf(fight, me.getUUID()), 1e-4);
        // A share is measured against all recorded damage: 30 / (30 + 10) = 0.75.
        assertEquals(0.75, ledger.shareOf(fight, me.getUUID()), 1e-4);
        TameableCreature pet = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 8.5, 64, 2.5);
        // The moth is tamed with its own taming food, and its 5 damage is added to the host
        // player's total: 30 + 5 = 35.
        assertTrue(hit(boss, Spawns.tame(host, pet, pet.tamingFood()), 5));
        assertEquals(35, ledger.damageOf(fight, me.getUUID()), 1e-4, "a pet's hit counts for its owner");

        // Recorded damage now totals 140, the host player's 130 plus the ally's 10; the tick after
        // it announces the next phase.
        hit(boss, me, 95);
        host.tick(1);
        assertTrue(saw(me, "Full Bloom") && saw(ally, "Full Bloom"));
        // Far is 40 blocks out, so the phase title does not reach it.
        assertFalse(saw(far, "Full Bloom"), "outside the arena");
        assertEquals(2, boss.visuals().phase());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == ModSounds.BLOOM_SOVEREIGN_PHASE.get()));

        // The killing blow settles the fight in the same call. The fight leaves the active set,
        // the ledger drops its participants, and both players who dealt damage get the studied
        // gate while Far does not.
        hit(boss, me, 1000);
        assertFalse(BossFights.active().contains(boss.bossController()));
        assertEquals(0, ledger.participantCount(fight));
        for (ServerPlayer p : List.of(me, ally)) {
            assertTrue(ProgressionGates.isOpen(host.server(), p.getUUID(), BestiaryProgress.studiedGate("bloom_sovereign")), p.getName().getString());
        }
        assertFalse(ProgressionGates.isOpen(host.server(), far.getUUID(), BestiaryProgress.studiedGate("bloom_sovereign")));
        // The body lingers after death; after 25 ticks it has been removed from the level.
        host.tick(25);
        assertTrue(boss.isRemoved());
        ally.discard();
        far.discard();
    }

    @Test
    void aSlainBossDropsTheTrophyAndItsOwnItem() {
        // summon returns an Optional; orElseThrow fails the test if the summon is refused.
        CinderTyrant boss = (CinderTyrant) CinderTyrant.summon(level, new BlockPos(0, 64, 14), host.player().getUUID()).orElseThrow();
        hit(boss, host.player(), 1000);
        // The kill drops exactly one trophy and one ember.
        assertEquals(1, Spawns.dropped(host, boss, ModItems.APEX_TROPHY.get()));
        assertEquals(1, Spawns.dropped(host, boss, ModItems.TYRANT_EMBER.get()));
        host.tick(25);
    }

    @Test
    void aPlayerWhoOnlyLandedTheKillingBlowGetsAShare() {
        ServerPlayer finisher = join("Finisher", 0.5, -10.5);
        ProgressionGates.open(host.server(), finisher.getUUID(), BestiaryProgress.scannedGate("rime_matriarch"));
        LivingEntity boss = RimeMatriarch.summon(level, new BlockPos(0, 64, -14), host.player().getUUID()).orElseThrow();
        // Leaves the boss on 1 health, so the finisher's 10 is both the killing blow and its only
        // damage.
        hit(boss, host.player(), boss.getHealth() - 1);
        hit(boss, finisher, 10);
        assertTrue(ProgressionGates.isOpen(host.server(), finisher.getUUID(), BestiaryProgress.studiedGate("rime_matriarch")));
        host.tick(25);
        finisher.discard();
    }

    @Test
    void thePlayersBlowShowsOnTheBossBarTheySee() {
        ServerPlayer me = host.player();
        CinderTyrant boss = (CinderTyrant) CinderTyrant.summon(level, new BlockPos(0, 64, 10), me.getUUID()).orElseThrow();
        // One tick lets the fight add the host player to its bar, which the connection then
        // records.
        host.tick(1);
        BossEvent bar = me.connection.getConnection().bossBars.iterator().next();
        assertEquals("Cinder Tyrant", bar.getName().getString());
        assertEquals(BossEvent.BossBarColor.RED, bar.getColor());
        // A real player attack rather than hit, so the bar and the ledger are both checked through
        // the normal attack path.
        me.attack(boss);
        host.tick(1);
        assertTrue(bar.getProgress() < 1);
        // Bar progress is health over max health, and the ledger credits exactly the health the
        // boss lost.
        assertEquals(boss.getHealth() / boss.getMaxHealth(), bar.getProgress(), 1e-6);
        assertEquals(boss.getMaxHealth() - boss.getHealth(),
                BossContributionState.get(host.server()).damageOf(boss.bossController().fightId(), me.getUUID()), 1e-4);
        // Discarding the boss ends the fight, which removes its bar from the player's connection.
        boss.discard();
        assertTrue(me.connection.getConnection().bossBars.isEmpty(), "the bar goes with the fight");
    }

    @Test
    void anUnloadedBossKeepsItsLedgerAndResumesItsPhaseWhenLoaded() {
        CinderTyrant boss = (CinderTyrant) CinderTyrant.summon(level, new BlockPos(-12, 64, 0), host.player().getUUID()).orElseThrow();
        UUID fight = boss.bossController().fightId();
        BossContributionState ledger = BossContributionState.get(host.server());
        host.tick(1);
        // 130 damage moves the Cinder Tyrant into its second phase, whose title is Slag Volley.
        hit(boss, host.player(), 130);
        host.tick(1);
        assertTrue(saw(host.player(), "Slag Volley"));
        // Saved before removal so the reload below restores the same fight id and health.
        CompoundTag saved = EntitySaves.save(boss, level);
        // An unload takes the fight out of the active set but keeps its ledger entries.
        boss.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        host.tick(1);
        assertFalse(BossFights.active().contains(boss.bossController()));
        assertTrue(ledger.isParticipant(fight, host.player().getUUID()), "kept while unloaded");
        // A round trip through the codec to JSON shows that the damage total survives a world
        // save.
        BossContributionState reread = BossContributionState.CODEC.parse(JsonOps.INSTANCE,
                BossContributionState.CODEC.encodeStart(JsonOps.INSTANCE, ledger).getOrThrow()).getOrThrow();
        assertEquals(130, reread.damageOf(fight, host.player().getUUID()), 1e-4, "and saved with the world");

        // The log size before reload, so the title check below ignores the earlier Slag Volley.
        int sent = host.player().sent.size();
        // Recreated the way chunk loading does it: LOAD spawn reason, data read from the save,
        // then added to the level.
        CinderTyrant loaded = ModEntities.CINDER_TYRANT.get().create(level, EntitySpawnReason.LOAD);
        EntitySaves.load(loaded, saved, level);
        level.addFreshEntity(loaded);
        int before = level.sounds.size();
        boolean volley = false;
        // Waits up to 300 ticks for a blaze shoot sound after the reload, refilling the host
        // player's health each tick so the volley cannot kill it.
        for (int i = 0; i < 300 && !volley; i++) {
            host.tick(1);
            host.player().setHealth(host.player().getMaxHealth());
            volley = level.sounds.subList(before, level.sounds.size()).stream().anyMatch(s -> s.sound() == SoundEvents.BLAZE_SHOOT);
        }
        assertEquals(fight, loaded.bossController().fightId());
        assertTrue(BossFights.active().contains(loaded.bossController()));
        assertEquals(230, loaded.getHealth(), 1e-4);
        assertTrue(volley, "phase 2's volley runs again");
        // The phase resumes without its title being sent again.
        assertFalse(saw(host.player(), "Slag Volley", sent), "the entry is not replayed");

        loaded.discard();
        // Unlike the unload above, a discard clears the fight's participants.
        assertEquals(0, ledger.participantCount(fight), "a discard ends the fight without a payout");
        assertFalse(BossFights.active().contains(loaded.bossController()));
    }
}
