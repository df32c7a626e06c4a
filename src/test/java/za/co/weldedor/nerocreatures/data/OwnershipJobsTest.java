/*
 * Three ordered tests share one NeoForge server and its ownership state. The first fills and
 * reconciles rows, and the second exports what the first left. The third stops the server and
 * reloads the saved rows on a new one, so it must run last.
 */
package za.co.weldedor.nerocreatures.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;
import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.mount.MountCreature;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/** The ownership rows: caps, owners, load verdicts, export, and saving across a stop. On NeoForge. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OwnershipJobsTest {
    static Host host;
    static CreatureOwnershipState state;
    /**
     * The third test builds a player with this name on a new server and expects the same UUID, so
     * the id must follow from the name alone.
     */
    static final String ERASED = "Erased";

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("neoforge");
        state = CreatureOwnershipState.get(host.server());
    }

    @Test
    @Order(1)
    void tamingStopsAtTheCapAndLoadingReconcilesTheRows() {
        UUID me = host.player().getUUID();
        // Tames mounts up to the cap with beetroot; the later message and count show that the cap
        // is 2.
        for (int i = 0; i < OwnershipCaps.capFor(OwnedCreature.Kind.MOUNT); i++) {
            assertTrue(Spawns.tame(host, Spawns.mob(host, ModEntities.DUNE_LOPER.get(), 3.5 + i, 64, 0.5), Items.BEETROOT).isTame());
        }
        // This message list is dropped; only the next one is checked for the refusal.
        host.tick(0);
        MountCreature third = Spawns.tame(host, Spawns.mob(host, ModEntities.DUNE_LOPER.get(), -3.5, 64, 0.5), Items.BEETROOT);
        // One past the cap, forty feedings still leave the loper wild.
        assertFalse(third.isTame());
        assertTrue(host.tick(0).contains("[actionbar] You already own 2 mounts."));
        assertEquals(2, state.count(me, OwnedCreature.Kind.MOUNT));

        // Sets up three mismatches for loading: a pet tamed to the player with no row, a row for
        // the player on a pet another player tamed, and a pet whose owner is then erased.
        TameableCreature unlisted = Spawns.mob(host, ModEntities.PRISM_STAG.get(), 0.5, 64, 5.5);
        unlisted.tame(host.player());
        ServerPlayer other = new ServerPlayer(host.level(), ERASED);
        TameableCreature stolen = Spawns.mob(host, ModEntities.PRISM_STAG.get(), 0.5, 64, -5.5);
        stolen.tame(other);
        state.add(me, OwnedCreature.of(stolen, OwnedCreature.Kind.PET));
        TameableCreature erased = Spawns.mob(host, ModEntities.PRISM_STAG.get(), 5.5, 64, 5.5);
        erased.tame(other);
        state.erase(other.getUUID());
        // After one tick, the unlisted pet has a row and the other two are no longer tame.
        host.tick(1);
        assertTrue(state.contains(me, unlisted.getUUID()));
        assertFalse(stolen.isTame());
        assertFalse(erased.isTame());
    }

    @Test
    @Order(2)
    void exportBundlesTheRowsGatesAndLoadedPets(@TempDir Path world) throws Exception {
        UUID me = host.player().getUUID();
        ProgressionGates.open(host.player(), BestiaryProgress.scannedGate("prism_stag"));
        ProgressionGates.open(host.player(), Identifier.fromNamespaceAndPath("othermod", "gate"));
        JsonObject bundle = CreatureExport.export(host.server(), me);
        assertEquals(3, bundle.get("format").getAsInt());
        assertEquals(state.owned(me).size(), bundle.getAsJsonArray("ownership").size());
        // Only gates in this mod's namespace are bundled, so the othermod gate is left out;
        // first_tame was opened by taming in the first test.
        assertEquals("[\"nerocreatures:bestiary/scanned/prism_stag\",\"nerocreatures:first_tame\"]",
                bundle.get("progression_gates").toString());
        assertEquals(3, bundle.getAsJsonArray("loaded_creatures").size());
        assertFalse(bundle.get("erasure_marker").getAsBoolean());
        // Written with time 0 and then parsed back, the file equals the bundle.
        Path file = CreatureExportFile.write(world, bundle.toString(), 0L);
        assertEquals(bundle, JsonParser.parseString(Files.readString(file)));
    }

    @Test
    @Order(3)
    void rowsAndErasureMarkersSurviveAStopAndANewServer() {
        // The folder is read before the stop so that the new server can be pointed at the same
        // saved data.
        Path folder = host.level().getDataStorage().folder;
        List<OwnedCreature> mine = state.owned(host.player().getUUID());
        host.stop();
        MinecraftServer next = new MinecraftServer(1L);
        next.overworld().getDataStorage().folder = folder;
        CreatureOwnershipState loaded = CreatureOwnershipState.get(next);
        assertEquals(mine, loaded.owned(host.player().getUUID()));
        assertEquals(2, loaded.count(host.player().getUUID(), OwnedCreature.Kind.MOUNT));
        // The erased player's marker also survives the restart.
        assertTrue(loaded.hasErasureMarker(new ServerPlayer(next.overworld(), ERASED).getUUID()));
    }
}
