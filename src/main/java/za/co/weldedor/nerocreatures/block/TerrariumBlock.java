/*
 * Defines a glass display tank block that holds one captured creature in its block entity. A
 * right-click with a capture-pod item goes to the block entity's usePod on the server. Any other
 * click falls through to describe, which reports the contents. The block keeps no state of its own
 * beyond its fixed shape.
 */
package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
 * A glass tank that keeps one small captured creature on show. A capture pod puts its creature
 * in, or an empty pod takes it back out; an empty hand asks what it holds.
 */
public class TerrariumBlock extends HabitatBlock {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "terrarium");
    /**
     * The codec only rebuilds the block from its properties, since the block has no extra fields
     * to encode.
     */
    public static final MapCodec<TerrariumBlock> CODEC = BlockCodecs.simple(TerrariumBlock::new);

    /** The tank, a pixel in from each side and 14 pixels tall. */
    private static final VoxelShape SHAPE = Block.box(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);

    public TerrariumBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * No map colour and a low strength so it breaks quickly; noOcclusion keeps the faces of
     * neighbouring blocks visible through the glass.
     */
    public static BlockBehaviour.Properties terrariumProperties() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(0.5f)
                .sound(SoundType.GLASS).noOcclusion();
    }

    @Override
    protected MapCodec<TerrariumBlock> codec() {
        return CODEC;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same box is returned for every state, since this block defines no state properties.
        return SHAPE;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each terrarium gets its own block entity, which is what actually holds the creature.
        return new TerrariumBlockEntity(pos, state);
    }

    // A pod is handled here; any other item falls through to the description.
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // TRY_WITH_EMPTY_HAND sends the click on to useWithoutItem, so a non-pod item in hand
        // gives the description rather than nothing.
        if (!stack.is(TerrariumBlockEntity.CAPTURE_PODS)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Only the server moves the creature; both sides consume the click.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TerrariumBlockEntity terrarium) {
            terrarium.usePod(player, stack);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The description is sent from the server only; returning SUCCESS on the client as well
        // marks the click handled there, so the game tries no further use for it.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TerrariumBlockEntity terrarium) {
            terrarium.describe(player);
        }
        return InteractionResult.SUCCESS;
    }
}
