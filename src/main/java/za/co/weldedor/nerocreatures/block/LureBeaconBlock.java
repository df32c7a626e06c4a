/*
 * Defines the lure beacon block: its codec, its placement properties, and the
 * LureBeaconBlockEntity it creates for each placed block. All other behaviour comes from
 * FieldBlock.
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
 * Field block backed by a {@link LureBeaconBlockEntity}; glows brighter while lit.
 */
public class LureBeaconBlock extends FieldBlock {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "lure_beacon");
    public static final MapCodec<LureBeaconBlock> CODEC = BlockCodecs.simple(LureBeaconBlock::new);

    public LureBeaconBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Light level is 10 while the LIT property is true and 2 otherwise. Any state without LIT also
     * gets 2, so the beacon always gives some light.
     */
    public static BlockBehaviour.Properties fieldProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_ORANGE)
                .strength(3.0f, 6.0f)
                .sound(SoundType.LANTERN)
                .requiresCorrectToolForDrops()
                .lightLevel(state -> state.hasProperty(BlockStateProperties.LIT)
                        && state.getValue(BlockStateProperties.LIT) ? 10 : 2);
    }

    @Override
    protected MapCodec<LureBeaconBlock> codec() {
        return CODEC;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed beacon gets a new LureBeaconBlockEntity at its own position and state.
        return new LureBeaconBlockEntity(pos, state);
    }
}
