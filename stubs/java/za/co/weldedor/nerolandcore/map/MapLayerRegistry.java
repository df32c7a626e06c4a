/* Replacement for nerolandcore's MapLayerRegistry (the maker's library can't be had): the map layer providers. */
package za.co.weldedor.nerolandcore.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Keeps the registered providers and answers map queries from them. */
public final class MapLayerRegistry {
    private static final List<MapLayerProvider> PROVIDERS = new ArrayList<>();

    private MapLayerRegistry() {
    }

    public static void register(MapLayerProvider provider) {
        PROVIDERS.add(provider);
    }

    /** The markers {@code viewer} sees in {@code bounds}, at most {@code perLayer} per layer, in the order the providers gave them. */
    public static List<MapMarker> query(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, int perLayer) {
        List<MapMarker> markers = new ArrayList<>();
        Map<Identifier, Integer> counts = new HashMap<>();
        MapLayerSink sink = new MapLayerSink() {
            @Override
            public boolean isFull(Identifier layer) {
                return counts.getOrDefault(layer, 0) >= perLayer;
            }

            @Override
            public void marker(MapMarker marker) {
                if (!isFull(marker.layer())) {
                    counts.merge(marker.layer(), 1, Integer::sum);
                    markers.add(marker);
                }
            }
        };
        for (MapLayerProvider provider : PROVIDERS) {
            provider.query(viewer, dimension, bounds, sink);
        }
        return markers;
    }
}
