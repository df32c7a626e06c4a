/*
 * Defines the sonic ward block: its codec, its placement properties, and the SonicWardBlockEntity
 * it creates for each placed block. All other behaviour comes from FieldBlock.
 */
package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * Field block backed by a {@link SonicWardBlockEntity}; glows only while lit.
 */
public class SonicWardBlock extends FieldBlock {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "sonic_ward");
    public static final MapCodec<SonicWardBlock> CODEC = BlockCodecs.simple(SonicWardBlock::new);

    public SonicWardBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Light level is 6 while LIT is true and 0 otherwise, including states without LIT. An unlit
     * ward therefore gives no light, unlike the lure beacon's constant 2.
     */
    public static BlockBehaviour.Properties fieldProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_CYAN)
                .strength(3.0f, 6.0f)
                .sound(SoundType.AMETHYST)
                .requiresCorrectToolForDrops()
                .lightLevel(state -> state.hasProperty(BlockStateProperties.LIT)
                        && state.getValue(BlockStateProperties.LIT) ? 6 : 0);
    }

    @Override
    protected MapCodec<SonicWardBlock> codec() {
        return CODEC;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed ward gets a new SonicWardBlockEntity at its own position and state.
        return new SonicWardBlockEntity(pos, state);
    }
}
