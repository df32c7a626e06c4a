/* Replacement for nerolandcore's MapLayerProvider (the maker's library can't be had): a mod's source of map layers. */
package za.co.weldedor.nerolandcore.map;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface MapLayerProvider {
    String modId();

    List<MapLayerInfo> layers();

    /** Puts the markers {@code viewer} may see in {@code bounds} of {@code dimension} into {@code sink}. */
    void query(MapViewer viewer, ResourceKey<Level> dimension, MapBounds bounds, MapLayerSink sink);
}
