/*
 * Drives the bestiary end to end on one Fabric host, booted once for the class and cleared before
 * each test. The scan helper freezes the target, places the player looking at it, hands over a
 * Field Scanner and uses it, then returns the messages logged over the next 45 ticks. That is long
 * enough for the forty focused ticks that BestiaryRulesTest shows a scan needs. Tests set up state
 * by opening progression gates directly and read it back through ProgressionGates.
 */
package za.co.weldedor.nerocreatures.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.client.bestiary.BestiaryScreen;
import za.co.weldedor.nerocreatures.client.bestiary.ClientBestiary;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.network.BestiaryCountsPayload;
import za.co.weldedor.nerocreatures.progression.CreatureMilestones;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/** Scanning with the Field Scanner, opening the bestiary, and earning study, XP and milestones, on Fabric. */
class BestiaryJobsTest {
    /**
     * Shared by all tests; the Spawns.clear before each one keeps one test's mobs out of the next.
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

    /**
     * Yaw 0 faces positive z and pitch 20 looks slightly down, so mobs spawned at z 3.5 are in
     * front of the player.
     */
    private static List<String> scan(Mob target) {
        // With its AI on, the target could walk out of view before the scan finishes.
        target.setNoAi(true);
        host.player().snapTo(0.5, 64, 0.5, 0F, 20F);
        host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_SCANNER.get()));
        host.tick(25);
        host.client().gameMode.useItem(host.client().player, InteractionHand.MAIN_HAND);
        // The returned log covers only these 45 ticks, so callers see the scan's own messages.
        return host.tick(45);
    }

    /**
     * Asks the server directly, so it works whether or not that player is online.
     */
    private static boolean open(UUID player, Identifier gate) {
        return ProgressionGates.isOpen(host.server(), player, gate);
    }

    @Test
    void holdingTheScannerScansOnceThenFindsNothingNew() {
        Mob stag = Spawns.mob(host, ModEntities.PRISM_STAG.get(), 0.5, 64, 3.5);
        List<String> first = scan(stag);
        // A first scan sends the bestiary_event payload and names the new entry on the action bar.
        assertTrue(first.contains("[payload] nerocreatures:bestiary_event"));
        assertTrue(first.contains("[actionbar] New bestiary entry: Prism Stag"), first.toString());
        assertEquals(BestiaryRules.Tier.SCANNED, BestiaryProgress.tier(host.server(), host.player().getUUID(), "prism_stag"));
        // Completing the scan ends the item use.
        assertFalse(host.player().isUsingItem());
        // A second scan of a species that is already scanned only reports that there is nothing
        // new.
        assertTrue(scan(stag).contains("[actionbar] Nothing new to learn about Prism Stag."));

        Mob gallery = Spawns.mob(host, ModEntities.MAGMA_WADER.get(), 0.5, 64, 3.5);
        // The gallery tag keeps the scan from recording this mob, so magma_wader stays at NONE.
        // The stag is discarded first so that it cannot take the look.
        gallery.addTag(BestiaryProgress.GALLERY_TAG);
        stag.discard();
        scan(gallery);
        assertEquals(BestiaryRules.Tier.NONE, BestiaryProgress.tier(host.server(), host.player().getUUID(), "magma_wader"));
    }

    @Test
    void openingTheBestiaryAsksTheServerForTheCounts() {
        ClientBestiary.OPEN_BESTIARY.click();
        // With no scanner in the inventory, the key gives only the refusal.
        assertTrue(host.tick(1).contains("[actionbar] You need a Field Scanner to open the bestiary."));
        // Opening the scanned gate directly gives crystal_golem a SCANNED tier without a scan.
        ProgressionGates.open(host.player(), BestiaryProgress.scannedGate("crystal_golem"));
        host.player().getInventory().add(new ItemStack(ModItems.FIELD_SCANNER.get()));
        ClientBestiary.OPEN_BESTIARY.click();
        assertTrue(host.tick(1).contains("[payload] nerocreatures:bestiary_counts"));
        assertInstanceOf(BestiaryScreen.class, host.client().screen);
        List<?> received = host.player().connection.getConnection().received;
        // The counts payload is the last packet the player's connection received during that tick.
        BestiaryCountsPayload counts = (BestiaryCountsPayload) received.get(received.size() - 1);
        BestiaryCountsPayload.Entry golem = counts.entries().stream()
                .filter(e -> e.species().equals("crystal_golem")).findFirst().orElseThrow();
        // The goal of 5 arrives in the payload, and the client's own tier for the species matches
        // the server's.
        assertEquals(5, golem.studyGoal());
        assertEquals(BestiaryRules.Tier.SCANNED, ClientBestiary.tier("crystal_golem"));
        // Closes the screen so no later test starts with it open.
        host.client().setScreenAndShow(null);
    }

    @Test
    void playerKillsStudyAScannedSpeciesAndTheLastStudyCompletesTheBestiary() {
        UUID me = host.player().getUUID();
        // Every other species is already studied, so studying shardback is the last step and opens
        // BESTIARY_COMPLETE.
        for (BestiaryCatalog.Entry entry : BestiaryCatalog.entries()) {
            if (!entry.id().equals("shardback")) ProgressionGates.open(host.player(), BestiaryProgress.studiedGate(entry.id()));
        }
        // Kills only count toward a species that has been scanned, so shardback is scanned first.
        scan(Spawns.mob(host, ModEntities.SHARDBACK.get(), 0.5, 64, 3.5));
        Mob wild = Spawns.mob(host, ModEntities.SHARDBACK.get(), 6.5, 64, 0.5);
        // The damage source is another mob, so this kill is not the player's and does not count.
        wild.hurtServer(host.level(), host.level().damageSources().mobAttack(wild), 1000F);
        for (int i = 0; i < 4; i++) {
            Mob shardback = Spawns.mob(host, ModEntities.SHARDBACK.get(), 6.5, 64, 0.5);
            shardback.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), 1000F);
        }
        // Four player kills leave the gate shut; the fifth kill reaches the goal of five.
        assertFalse(open(me, BestiaryProgress.studiedGate("shardback")));
        int xp = host.player().totalExperience;
        Mob fifth = Spawns.mob(host, ModEntities.SHARDBACK.get(), 6.5, 64, 0.5);
        fifth.hurtServer(host.level(), host.level().damageSources().mobAttack(host.player()), 1000F);
        // Finishing the study pays exactly 25 XP on top of what the player had before the fifth
        // kill.
        assertEquals(xp + 25, host.player().totalExperience);
        assertTrue(host.tick(1).contains("[actionbar] Studied: Shardback"));
        assertTrue(open(me, CreatureMilestones.BESTIARY_COMPLETE));
    }

    @Test
    void tamingBreedingHatchesAndBossSharesEarnStudyAndMilestonesOfflineToo() {
        UUID me = host.player().getUUID();
        TameableCreature moth = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 0.5, 64, 3.5);
        scan(moth);
        // Taming alone studies lumen_moth, whose goal is one.
        Spawns.tame(host, moth, moth.tamingFood());
        assertTrue(open(me, BestiaryProgress.studiedGate("lumen_moth")));
        assertFalse(open(me, CreatureMilestones.FIRST_BREED));
        for (double x : new double[] {2.5, 3.5}) {
            // Each forager is tamed and then fed sweet berries; 200 ticks later their breeding has
            // opened FIRST_BREED.
            Spawns.useOn(host, Items.SWEET_BERRIES, Spawns.tame(host, Spawns.mob(host, ModEntities.XERTZ_FORAGER.get(), x, 64, 3.5), Items.SWEET_BERRIES));
        }
        host.tick(200);
        assertTrue(open(me, CreatureMilestones.FIRST_BREED));

        // A random UUID is a player who is not on the server, so these checks show that credit is
        // given offline.
        UUID away = UUID.randomUUID();
        BestiaryProgress.noteHatch(host.server(), away, ModEntities.PRISM_STAG.get());
        // A hatch opens FIRST_BREED even for a species that has not been scanned, but it gives no
        // study until the species is scanned.
        assertTrue(open(away, CreatureMilestones.FIRST_BREED));
        assertFalse(open(away, BestiaryProgress.studiedGate("prism_stag")));
        // open returns true only when the gate was shut, so the second call returns false.
        assertTrue(ProgressionGates.open(host.server(), away, BestiaryProgress.scannedGate("prism_stag")));
        assertFalse(ProgressionGates.open(host.server(), away, BestiaryProgress.scannedGate("prism_stag")));
        BestiaryProgress.noteHatch(host.server(), away, ModEntities.PRISM_STAG.get());
        // Once the species is scanned, the next hatch studies prism_stag.
        assertTrue(open(away, BestiaryProgress.studiedGate("prism_stag")));

        ProgressionGates.open(host.server(), away, BestiaryProgress.scannedGate("cinder_tyrant"));
        // A boss share studies a scanned boss species for a player who is not online.
        BestiaryProgress.noteBossShare(host.server(), away, ModEntities.CINDER_TYRANT.get());
        assertTrue(open(away, BestiaryProgress.studiedGate("cinder_tyrant")));
    }
}
