/*
 * Builds the biome tag keys that mark which biomes count as each species' home world. Every
 * constant is created once, when the class loads, through habitat(), under the nerocreatures
 * namespace with a path of habitat/ plus the world name. A key only names a tag, and the biomes in
 * it come from biome tag data.
 */
package za.co.weldedor.nerocreatures.spawn;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/** Biome-tag keys that scope spawnable species to their home world. */
public final class HabitatTags {

    /**
     * For example, LUNA resolves to nerocreatures:habitat/luna.
     */
    public static final TagKey<Biome> LUNA       = habitat("luna");
    public static final TagKey<Biome> MARS       = habitat("mars");
    public static final TagKey<Biome> CINDARA    = habitat("cindara");
    public static final TagKey<Biome> GLACIRA    = habitat("glacira");
    public static final TagKey<Biome> GREENXERTZ = habitat("greenxertz");
    public static final TagKey<Biome> NYXARA     = habitat("nyxara");
    public static final TagKey<Biome> ASTEROID   = habitat("asteroid");
    public static final TagKey<Biome> WRECKS     = habitat("wrecks");
    public static final TagKey<Biome> DEEP_SPACE = habitat("deep_space");

    /** Gas Giant biomes. */
    public static final TagKey<Biome> GAS_GIANT = habitat("gas_giant");

    /** Overworld dark-forest biomes. */
    public static final TagKey<Biome> OVERWORLD_DARK_FOREST = habitat("overworld_dark_forest");

    /** Overworld biomes. */
    public static final TagKey<Biome> OVERWORLD = habitat("overworld");

    private HabitatTags() {}

    /**
     * The world name is appended as is, so it must use characters that are valid in an identifier
     * path, such as the lowercase letters and underscore in deep_space.
     */
    private static TagKey<Biome> habitat(String world) {
        return TagKey.create(Registries.BIOME,
                Identifier.fromNamespaceAndPath("nerocreatures", "habitat/" + world));
    }
}
