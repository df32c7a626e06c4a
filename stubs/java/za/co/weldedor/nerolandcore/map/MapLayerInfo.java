/* Replacement for nerolandcore's MapLayerInfo (the maker's library can't be had): a map layer's description. */
package za.co.weldedor.nerolandcore.map;

import net.minecraft.resources.Identifier;

public record MapLayerInfo(Identifier id, String langKey, Identifier icon, MapScope scope) {
    public static MapLayerInfo of(Identifier id, String langKey, Identifier icon, MapScope scope) {
        return new MapLayerInfo(id, langKey, icon, scope);
    }
}
