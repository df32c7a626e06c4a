/* Stand-in for net.minecraft.tags.BlockTags: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> DIRT = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("dirt"));
    public static final TagKey<Block> SAPLINGS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("saplings"));
    public static final TagKey<Block> CROPS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("crops"));
    public static final TagKey<Block> BASE_STONE_OVERWORLD =
            TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("base_stone_overworld"));
}
