/* Replacement for nerolandcore's SpaceTags (the maker's library can't be had): which places are space. */
package za.co.weldedor.nerolandcore.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;

public final class SpaceTags {
    /** The dimension types that are space, from the tag file {@code data/nerolandcore/tags/dimension_type/space.json}. */
    public static final TagKey<DimensionType> SPACE_DIMENSIONS =
            TagKey.create(Registries.DIMENSION_TYPE, Identifier.fromNamespaceAndPath("nerolandcore", "space"));

    private SpaceTags() {
    }

    public static boolean isSpace(ServerLevel level) {
        return level.dimensionTypeRegistration().is(SPACE_DIMENSIONS);
    }

    /** Whether the biome at {@code pos} is in {@code tag}. */
    public static boolean biomeIn(ServerLevel level, BlockPos pos, TagKey<Biome> tag) {
        return level.getBiome(pos).is(tag);
    }
}
