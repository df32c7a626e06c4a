/*
 * A Fabric host is booted once. The test places owned, parked, out-of-bounds and foreign creatures
 * plus an egg-only ownership row, then queries MapLayerRegistry as the player. It checks that only
 * the player's own loaded creatures inside the bounds come back as markers, ordered nearest first
 * and cut at the requested limit. It also checks marker contents and that another dimension or a
 * viewer without server or position yields nothing.
 */
package za.co.weldedor.nerocreatures.map;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerolandcore.map.MapBounds;
import za.co.weldedor.nerolandcore.map.MapCard;
import za.co.weldedor.nerolandcore.map.MapLabel;
import za.co.weldedor.nerolandcore.map.MapLayerRegistry;
import za.co.weldedor.nerolandcore.map.MapMarker;
import za.co.weldedor.nerolandcore.map.MapViewer;

/** The my_creatures map layer answers the viewer's own loaded creatures, nearest first, up to the cap. On Fabric. */
class CreatureMapLayerTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("fabric");
    }

    /**
     * Spawns a lumen moth at y 64 with AI off, so positions stay fixed, and tames it for the
     * booted player with its taming food.
     */
    private static TameableCreature pet(double x, double z) {
        TameableCreature moth = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), x, 64, z);
        moth.setNoAi(true);
        return Spawns.tame(host, moth, moth.tamingFood());
    }

    @Test
    void queryMarksOwnLoadedCreaturesNearestFirstUpToTheCap() {
        TameableCreature far = pet(10.5, 0.5);
        TameableCreature near = pet(0.5, 4.5);
        TameableCreature middle = pet(-6.5, 0.5);
        // At x 30.5 this moth lies outside the ±20 bounds, so it never appears.
        pet(30.5, 0.5);
        TameableCreature parked = pet(1.5, 1.5);
        CreatureOwnershipState state = CreatureOwnershipState.get(host.server());
        UUID me = host.player().getUUID();
        // Marking the moth parked removes it from the layer although its entity is still loaded.
        state.setParked(me, parked.getUUID(), true, null);
        // An egg row has no loaded entity, so it adds no marker.
        state.add(me, OwnedCreature.egg(Identifier.fromNamespaceAndPath("nerocreatures", "lumen_moth"), Level.OVERWORLD.identifier(), 0L));
        TameableCreature theirs = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 0.5, 64, 1.5);
        // Tamed by another player, this moth is excluded even though it sits close by.
        theirs.tame(new ServerPlayer(host.level(), "Other"));
        host.tick(1);

        MapViewer viewer = new MapViewer(me, host.server(), Optional.of(host.player().blockPosition()));
        MapBounds bounds = new MapBounds(-20, -20, 20, 20);
        List<MapMarker> all = MapLayerRegistry.query(viewer, Level.OVERWORLD, bounds, 10);
        // Expected ids are "creature/" plus the UUID, ordered by distance: near at (0.5, 4.5),
        // middle at x -6.5, far at x 10.5.
        assertEquals(List.of(near.getUUID(), middle.getUUID(), far.getUUID()).stream().map(id -> "creature/" + id).toList(),
                all.stream().map(MapMarker::id).toList());
        MapMarker first = all.get(0);
        assertEquals(CreatureMapLayers.MY_CREATURES, first.layer());
        assertEquals(near.blockPosition(), first.pos());
        assertEquals(MapLabel.translatable("entity.nerocreatures.lumen_moth"), first.label());
        assertEquals(MapLabel.translatable("map.nerocreatures.kind.pet"), first.detail());
        // The marker's card opens the pets view scoped to this pet and offers the pet_recall
        // action.
        assertEquals(MapCard.of("nerocreatures", "pets").withParam("pet", near.getUUID().toString()).withAction("pet_recall"), first.card());
        // The same query with a limit of 2 keeps only the two nearest.
        assertEquals(2, MapLayerRegistry.query(viewer, Level.OVERWORLD, bounds, 2).size());
        assertEquals(List.of(), MapLayerRegistry.query(viewer,
                ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether")), bounds, 10));
        // A viewer with a null server and no position gets an empty list instead of markers.
        assertEquals(List.of(), MapLayerRegistry.query(new MapViewer(me, null, Optional.<BlockPos>empty()), Level.OVERWORLD, bounds, 10));
    }
}
