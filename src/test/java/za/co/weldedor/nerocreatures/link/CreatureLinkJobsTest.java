/*
 * A NeoForge host is booted once and shared by all tests. Its ownership, progression and
 * boss-contribution state persists between them. Tests spawn and tame real creatures, then build
 * the pets, bestiary and bosses JSON through CreatureLinkJson, passing lambdas or anonymous
 * classes that read live data from the host. Pushes raised by game events are collected through
 * CreatureLinkEvents.drain, which empties the owner's queue. That is why the push test drains once
 * before acting: pushes queued by earlier tests would otherwise appear in its results.
 */
package za.co.weldedor.nerocreatures.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog;
import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules;
import za.co.weldedor.nerocreatures.block.IncubatorBlockEntity;
import za.co.weldedor.nerocreatures.boss.AltarUses;
import za.co.weldedor.nerocreatures.boss.BossContributionState;
import za.co.weldedor.nerocreatures.compat.CompanionBridge;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.data.OwnershipCaps;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModBlocks;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/** The neroLink views (bestiary, pets, bosses) and the pushes game events queue for owners, on NeoForge. */
class CreatureLinkJobsTest {
    /**
     * Shared by every test, so creatures and saved state from one test are still present in the
     * next.
     */
    static Host host;
    static UUID me;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("neoforge");
        me = host.player().getUUID();
    }

    /**
     * Spawns at y 64, z 3.5 and the given x, and turns AI off so the creature stays where it was
     * placed. It is then tamed for the booted player with the creature's own taming food.
     */
    private static TameableCreature pet(EntityType<? extends TameableCreature> type, double x) {
        TameableCreature pet = Spawns.mob(host, type, x, 64, 3.5);
        pet.setNoAi(true);
        return Spawns.tame(host, pet, pet.tamingFood());
    }

    /**
     * Resolves the row's stored entity UUID in the host level. A loaded living entity yields a
     * Live with its real health and fixed other values; the mount row's stamina check expects the
     * 0.5 supplied here. Anything else, including a discarded entity, maps to UNLOADED.
     */
    private static CreatureLinkJson.Live live(OwnedCreature row) {
        Entity entity = host.level().getEntity(row.entity());
        return entity instanceof LivingEntity living
                ? new CreatureLinkJson.Live(true, living.getHealth(), living.getMaxHealth(), "follow", List.of(), false, 0.5, false, -1L, -1L)
                : CreatureLinkJson.Live.UNLOADED;
    }

    @Test
    void petsViewListsLoadedAndParkedRowsWithTheCaps() {
        TameableCreature moth = pet(ModEntities.LUMEN_MOTH.get(), 1.5);
        TameableCreature loper = pet(ModEntities.DUNE_LOPER.get(), -2.5);
        // Parking must succeed before the discard, so the ownership row survives while its entity
        // is gone.
        assertTrue(CompanionBridge.hooks().onPetParking(moth));
        moth.discard();
        CreatureOwnershipState state = CreatureOwnershipState.get(host.server());
        Function<OwnedCreature, CreatureLinkJson.Live> live = CreatureLinkJobsTest::live;
        JsonObject pets = CreatureLinkJson.pets(state, me, live, true, OwnershipCaps::capFor);
        // Only the loper counts toward the mount cap, giving one used of two.
        assertEquals("{\"used\":1,\"max\":2}", pets.getAsJsonObject("caps").get("mounts").toString());
        JsonArray rows = pets.getAsJsonArray("pets");
        assertEquals(2, rows.size());
        // The parked moth is the first row and the loaded loper the second.
        JsonObject parked = rows.get(0).getAsJsonObject();
        assertEquals(moth.getUUID().toString(), parked.get("entity").getAsString());
        assertTrue(parked.get("dimension").isJsonNull());
        assertEquals("unloaded", parked.get("status").getAsString());
        // An unloaded row carries only these eight keys, with no health or stamina fields.
        assertEquals(Set.of("entity", "kind", "type", "name", "dimension", "status", "commands", "can_recall"), parked.keySet());
        JsonObject mount = rows.get(1).getAsJsonObject();
        assertEquals("minecraft:overworld", mount.get("dimension").getAsString());
        assertEquals("Dune Loper", mount.get("name").getAsString());
        assertEquals(loper.getMaxHealth(), mount.get("max_health").getAsFloat());
        assertEquals(0.5, mount.get("stamina").getAsDouble());
        // The trailing argument filters by entity UUID string: the loper's id keeps one row and an
        // unknown id keeps none.
        assertEquals(1, CreatureLinkJson.pets(state, me, live, true, OwnershipCaps::capFor, loper.getUUID().toString())
                .getAsJsonArray("pets").size());
        assertEquals(0, CreatureLinkJson.pets(state, me, live, true, OwnershipCaps::capFor, "nope")
                .getAsJsonArray("pets").size());
    }

    @Test
    void bestiaryAndBossesViewsShowOnlyWhatThePlayerKnowsAndFought() {
        // Opening the scanned gate for prism_stag is what lets its entry show name and drops
        // below. The shardback entry, never scanned, stays reduced to four keys.
        ProgressionGates.open(host.player(), BestiaryProgress.scannedGate("prism_stag"));
        JsonObject bestiary = CreatureLinkJson.bestiary(new CreatureLinkJson.BestiaryData() {
            public boolean online() { return true; }
            public BestiaryRules.Tier tier(BestiaryCatalog.Entry e) { return BestiaryProgress.tier(host.server(), me, e.id()); }
            public long kills(BestiaryCatalog.Entry e) { return BestiaryProgress.kills(host.player(), e); }
            public int owned(BestiaryCatalog.Entry e) { return BestiaryProgress.owned(host.server(), me, e); }
            public int goal(BestiaryCatalog.Entry e) { return BestiaryProgress.goal(e); }
            public JsonArray spawns(BestiaryCatalog.Entry e) { return new JsonArray(); }
        }, true);
        JsonArray creatures = bestiary.getAsJsonArray("creatures");
        // All 38 catalog entries are listed whatever the progress; only their contents shrink.
        assertEquals(38, creatures.size());
        JsonObject stag = creatures.get(BestiaryCatalog.indexOf("prism_stag")).getAsJsonObject();
        assertEquals("Prism Stag", stag.get("name").getAsString());
        assertEquals("nerocreatures:prism_antler", stag.getAsJsonArray("drops").get(0).getAsJsonObject().get("item").getAsString());
        assertFalse(stag.has("weakness"));
        assertEquals(Set.of("id", "habitat", "kind", "tier"), creatures.get(BestiaryCatalog.indexOf("shardback")).getAsJsonObject().keySet());

        BossContributionState contribution = BossContributionState.get(host.server());
        UUID fought = UUID.randomUUID();
        UUID missed = UUID.randomUUID();
        // In the fought fight the player did 30 of 40 recorded damage, giving the 0.75 share and
        // two participants. The missed fight has no entry for the player, so it is left out of the
        // view.
        contribution.record(fought, me, 30F);
        contribution.record(fought, UUID.randomUUID(), 10F);
        contribution.record(missed, UUID.randomUUID(), 5F);
        Identifier tyrant = Identifier.fromNamespaceAndPath("nerocreatures", "cinder_tyrant");
        JsonObject bosses = CreatureLinkJson.bosses(List.of(new CreatureLinkJson.Fight(fought, tyrant, "minecraft:overworld", 1, 3, 400F),
                new CreatureLinkJson.Fight(missed, tyrant, "minecraft:overworld", 2, 3, 100F)), contribution, me,
                List.of(new AltarUses.Row(0, AltarUses.State.COOLDOWN, 90L, null)), true);
        JsonArray fights = bosses.getAsJsonArray("fights");
        assertEquals(1, fights.size());
        JsonObject fight = fights.get(0).getAsJsonObject();
        assertEquals("Cinder Tyrant", fight.get("name").getAsString());
        assertEquals(0.75, fight.get("your_share").getAsDouble(), 1e-6);
        assertEquals(2, fight.get("participants").getAsInt());
        assertEquals("{\"index\":0,\"state\":\"cooldown\",\"ready_in_s\":90}", bosses.getAsJsonArray("altars").get(0).toString());
    }

    /**
     * Drains the player's queued pushes and keeps only each body text; calling it also clears the
     * queue.
     */
    private static List<String> bodies() {
        return CreatureLinkEvents.drain(host.server(), me).stream().map(push -> push.get("body").getAsString()).toList();
    }

    @Test
    void hatchesDeathsAndBadWoundsArePushedToTheOwnerOnce() {
        // Throws away pushes left by earlier tests.
        bodies();
        // Configured with a supplier of 20, the incubator hatches the placed egg within the 41
        // ticks run below.
        IncubatorBlockEntity.configure(() -> 20, null, null);
        BlockPos incubator = new BlockPos(-4, 64, -4);
        host.level().setBlock(incubator, ModBlocks.INCUBATOR.get().defaultBlockState(), Block.UPDATE_ALL);
        ItemStack egg = new ItemStack(ModItems.LUMEN_MOTH_EGG.get());
        host.player().setItemInHand(InteractionHand.MAIN_HAND, egg);
        // Right-clicks the top face of the incubator with the egg in the main hand, which places
        // the egg.
        new ServerPlayerGameMode().useItemOn(host.player(), host.level(), egg, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(incubator), Direction.UP, incubator, false));
        host.tick(41);
        assertEquals(List.of("A Lumen Moth egg has hatched."), bodies());

        TameableCreature hound = pet(ModEntities.STRATA_HOUND.get(), 4.5);
        LivingEntity biter = Spawns.mob(host, ModEntities.SHARDBACK.get(), 6.5, 64, 3.5);
        // Each blow takes 40% of max health, so two of them leave the hound at 20%.
        float blow = hound.getMaxHealth() * 0.4F;
        hound.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), blow);
        hound.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), blow);
        // The damage came from the owner, so even at 20% no hurt push is queued.
        assertEquals(List.of(), bodies());
        hound.setHealth(hound.getMaxHealth());
        // The same two blows from the shardback raise one hurt push. The extra 1F hit falls inside
        // the debounce and adds nothing, and the 100F hit kills, raising the death push.
        hound.hurtServer(host.level(), host.level().damageSources().mobAttack(biter), blow);
        hound.hurtServer(host.level(), host.level().damageSources().mobAttack(biter), blow);
        hound.hurtServer(host.level(), host.level().damageSources().mobAttack(biter), 1F);
        hound.hurtServer(host.level(), host.level().damageSources().mobAttack(biter), 100F);
        assertEquals(List.of("Your Strata Hound is badly hurt.", "Your Strata Hound died."), bodies());
    }
}
