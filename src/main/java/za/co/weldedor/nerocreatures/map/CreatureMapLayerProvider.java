package za.co.weldedor.nerocreatures.map;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerolandcore.map.MapBounds;
import za.co.weldedor.nerolandcore.map.MapCard;
import za.co.weldedor.nerolandcore.map.MapLabel;
import za.co.weldedor.nerolandcore.map.MapLayerInfo;
import za.co.weldedor.nerolandcore.map.MapLayerProvider;
import za.co.weldedor.nerolandcore.map.MapLayerSink;
import za.co.weldedor.nerolandcore.map.MapMarker;
import za.co.weldedor.nerolandcore.map.MapScope;
import za.co.weldedor.nerolandcore.map.MapViewer;

/**
 * The {@code nerocreatures:my_creatures} map layer. Every creature the viewer holds a stored
 * {@link OwnedCreature row} for, marked at its current position in the queried dimension.
 *
 * <p>Eggs are never markers. Parked creatures ({@link OwnedCreature#parked()}) have no entity to
 * point at, so they render no marker either. Creatures the viewer is currently riding together
 * with another player are skipped.
 *
 * <p>All qualifying positions are collected and sorted by distance from the viewer (or the bounds'
 * centre) before emitting against the sink's per-layer cap.
 */
public final class CreatureMapLayerProvider implements MapLayerProvider {

    private static final List<MapLayerInfo> LAYERS = List.of(
            MapLayerInfo.of(CreatureMapLayers.MY_CREATURES,
                    "map.layer.nerocreatures.my_creatures",
                    CreatureMapLayers.ICON, MapScope.OWNER));

    private final CreatureMapSource source;

    public CreatureMapLayerProvider(CreatureMapSource source) {
        this.source = source;
    }

    @Override
    public String modId() {
        return "nerocreatures";
    }

    @Override
    public List<MapLayerInfo> layers() {
        return LAYERS;
    }

    @Override
    public void query(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, MapLayerSink sink) {
        if (viewer == null || dimension == null || bounds == null) {
            return;
        }
        // Bail out before any ownership or entity lookups when earlier providers have already
        // filled this layer's cap.
        if (sink.isFull(CreatureMapLayers.MY_CREATURES)) {
            return;
        }
        Identifier dim = dimension.identifier();
        List<Found> found = new ArrayList<>();
        for (OwnedCreature row : source.owned(viewer)) {
            // The dimension is checked before the entity lookups, so creatures in other dimensions
            // cost no level or entity search.
            if (!shown(row) || !row.dimension().equals(dim)) {
                continue;
            }
            // The viewer alone on the creature does not count; any other player in the stack hides
            // the marker.
            if (ridingWithAnother(viewer.id(), source.riders(viewer, row))) {
                continue;
            }
            BlockPos pos = source.locate(viewer, row);
            // A null position means the creature is unloaded, dead or there is no server, so it
            // gets no marker.
            if (pos == null || !bounds.contains(pos.getX(), pos.getZ())) {
                continue;
            }
            found.add(new Found(row, pos));
        }
        if (found.isEmpty()) {
            return;
        }
        // Without a viewer position, distance is measured from the bounds' centre instead.
        int originX = viewer.position().map(Vec3i::getX).orElse(bounds.centreX());
        int originZ = viewer.position().map(Vec3i::getZ).orElse(bounds.centreZ());
        // Nearest first, so the cap drops the farthest creatures. With the origin at (0,0), a
        // creature at (3,4) scores 25 and one at (10,0) scores 100, so the first is emitted first.
        found.sort(Comparator.comparingLong(f -> distanceSq(f.pos(), originX, originZ)));
        for (Found f : found) {
            // Checked per marker because the cap can be reached partway through the sorted list.
            if (sink.isFull(CreatureMapLayers.MY_CREATURES)) {
                return;
            }
            Identifier type = f.row().type();
            // The marker id depends only on the entity UUID, so the same creature keeps its id
            // across queries.
            sink.marker(MapMarker.builder(
                            markerId(f.row()), CreatureMapLayers.MY_CREATURES, dimension, f.pos())
                    .label(MapLabel.translatable(
                            "entity." + type.getNamespace() + "." + type.getPath().replace('/', '.')))
                    .detail(MapLabel.translatable("map.nerocreatures.kind." + f.row().kind().key()))
                    .card(card(f.row()))
                    .build());
        }
    }

    /** The rich tooltip's pets card; recallable creatures get a recall action. */
    static MapCard card(OwnedCreature row) {
        // The card carries the entity UUID as its pet parameter.
        MapCard card = MapCard.of("nerocreatures", "pets").withParam("pet", row.entity().toString());
        return recallable(row) ? card.withAction("pet_recall") : card;
    }

    /** Only pets and mounts can be recalled. */
    static boolean recallable(OwnedCreature row) {
        // Any other kind still gets a card, just without the recall action.
        return row.kind() == OwnedCreature.Kind.PET
                || row.kind() == OwnedCreature.Kind.MOUNT;
    }

    /** Eggs never render; parked creatures have no entity to point at. */
    static boolean shown(OwnedCreature row) {
        // Parked rows are skipped before lookup because they have no entity to locate.
        return row.kind() != OwnedCreature.Kind.EGG && !row.parked();
    }

    /**
     * True when any rider in the list is someone other than the viewer. Solo riding – viewer alone
     * on the creature – renders normally.
     */
    static boolean ridingWithAnother(UUID viewer, List<UUID> riders) {
        for (UUID rider : riders) {
            // Riders are compared by UUID, so the viewer may appear in the list without hiding the
            // marker.
            if (!rider.equals(viewer)) {
                return true;
            }
        }
        return false;
    }

    /** Stable across re-queries: the entity UUID alone identifies an owned creature. */
    static String markerId(OwnedCreature row) {
        return "creature/" + row.entity();
    }

    private static long distanceSq(BlockPos pos, int x, int z) {
        // The coordinates are widened to long before subtracting, so a difference of 60000 squares
        // to 3.6 billion without int overflow.
        long dx = (long) pos.getX() - x;
        long dz = (long) pos.getZ() - z;
        return dx * dx + dz * dz;
    }

    /** An owned creature plus its resolved current position. */
    private record Found(OwnedCreature row, BlockPos pos) {
    }
}
