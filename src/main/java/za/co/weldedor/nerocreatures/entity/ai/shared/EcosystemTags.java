/*
 * Defines three entity-type tag keys for prey and predators, each made by create under the
 * "nerocreatures" namespace, so code can test entity types against them.
 */
package za.co.weldedor.nerocreatures.entity.ai.shared;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/** Shared entity-type tags for prey and predators. */
public final class EcosystemTags {
    public static final TagKey<EntityType<?>> PREY_GRAZERS = create("prey/grazers");
    public static final TagKey<EntityType<?>> PREY_MOTHS = create("prey/moths");
    public static final TagKey<EntityType<?>> PREDATORS = create("predators");

    private EcosystemTags() {}

    /**
     * A path maps to one id, e.g. "prey/grazers" gives nerocreatures:prey/grazers; the key only
     * names the tag, and its members come from tag data.
     */
    private static TagKey<EntityType<?>> create(String path) {
        return TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("nerocreatures", path));
    }
}
