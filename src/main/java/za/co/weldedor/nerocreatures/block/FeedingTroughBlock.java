/*
 * Defines a low trough block whose block entity ticks on the server and opens its stock when a
 * player uses it with an empty hand. Ticking goes through the base class ticker, which is only
 * handed out because ticks() answers true here. Use acts only on the server, and only when the
 * block entity at that position is a trough one, so any other block entity is ignored.
 */
package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A low trough. On a slow pulse it feeds {@linkplain TroughRules#pickPair one pair} of the
 * livestock around it from its stock, unless the pen is {@linkplain TroughRules#crowded crowded}.
 */
public class FeedingTroughBlock extends HabitatBlock {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "feeding_trough");
    public static final MapCodec<FeedingTroughBlock> CODEC = BlockCodecs.simple(FeedingTroughBlock::new);

    /**
     * Spans the full width on x, half a block in height, and 12 of 16 pixels on z with a 2-pixel
     * gap on each side; with no facing property the shape never rotates.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 2, 16, 8, 14);

    public FeedingTroughBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * noOcclusion keeps neighbouring faces drawn, since this shape does not fill the whole cube.
     */
    public static BlockBehaviour.Properties troughProperties() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOD)
                .strength(2.0F, 3.0F)
                .sound(SoundType.WOOD)
                .noOcclusion();
    }

    @Override
    protected MapCodec<FeedingTroughBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean ticks() {
        // Answering true makes HabitatBlock.getTicker return a server-side ticker that calls
        // serverTick on the block entity.
        return true;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FeedingTroughBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof FeedingTroughBlockEntity trough) {
            trough.openStock(player);
        }
        // SUCCESS is returned on both sides, so the client treats the click as handled even though
        // it opens nothing itself.
        return InteractionResult.SUCCESS;
    }
}
