package za.co.weldedor.nerocreatures.map;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import za.co.weldedor.nerolandcore.map.MapLayerRegistry;

/**
 * NeroCreatures map routing: one layer (the viewer's own creatures) and the provider that feeds
 * it, backed by {@link CreatureMapSource#SERVER}.
 */
public final class CreatureMapLayers {
    private static final Logger LOGGER = LoggerFactory.getLogger("NeroCreatures/Map");

    /** The layer's registry id. */
    public static final Identifier MY_CREATURES = id("my_creatures");

    /** The provider's default marker icon. */
    static final Identifier ICON = id("my_creature");

    private CreatureMapLayers() {
    }

    /** Register the owned-creature layer provider; logs a warning instead when that fails. */
    public static void register() {
        // A LinkageError covers map registry classes that fail to load; either way the mod
        // continues without this layer.
        try {
            MapLayerRegistry.register(new CreatureMapLayerProvider(CreatureMapSource.SERVER));
        } catch (RuntimeException | LinkageError e) {
            // Only the exception's simple class name is logged, with no stack trace.
            LOGGER.warn("NeroCreatures map layers not registered ({})", e.getClass().getSimpleName());
        }
    }

    static Identifier id(String path) {
        // This shares the namespace that the provider reports as its mod id.
        return Identifier.fromNamespaceAndPath("nerocreatures", path);
    }
}
