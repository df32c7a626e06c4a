/* Replacement for nerolandcore's MapLayerSink (the maker's library can't be had): where a provider puts its markers. */
package za.co.weldedor.nerolandcore.map;

import net.minecraft.resources.Identifier;

public interface MapLayerSink {
    /** Whether {@code layer} already holds as many markers as the query takes. */
    boolean isFull(Identifier layer);

    void marker(MapMarker marker);
}
