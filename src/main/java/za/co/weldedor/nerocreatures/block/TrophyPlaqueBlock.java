/*
 * Defines a wall-mounted plaque block that displays one trophy item, held in its block entity. The
 * block stores only a horizontal FACING, chosen at placement so the plaque turns toward the player
 * and sits against the clicked wall. The outline box is picked from that facing. Both click paths
 * hand the player and a stack to the block entity's use method on the server, and that method
 * decides whether to hang or take down.
 */
package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * A wall plaque that shows one trophy ({@code #trophies}). A trophy in hand is hung up; an empty
 * hand takes it down. The plaque faces away from the wall it was placed against.
 */
public class TrophyPlaqueBlock extends HabitatBlock {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "trophy_plaque");
    public static final MapCodec<TrophyPlaqueBlock> CODEC = BlockCodecs.simple(TrophyPlaqueBlock::new);

    /**
     * Only the four horizontal directions are possible, one for each of the shape boxes below.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** A board 12 pixels square and 2 deep, flat against the wall behind its face. */
    private static final VoxelShape NORTH = Block.box(2.0D, 2.0D, 14.0D, 14.0D, 14.0D, 16.0D);
    /**
     * Each box hugs the side of the block opposite its facing: SOUTH spans z 0 to 2, the block's
     * north edge, while NORTH spans z 14 to 16.
     */
    private static final VoxelShape SOUTH = Block.box(2.0D, 2.0D, 0.0D, 14.0D, 14.0D, 2.0D);
    private static final VoxelShape EAST = Block.box(0.0D, 2.0D, 2.0D, 2.0D, 14.0D, 14.0D);
    private static final VoxelShape WEST = Block.box(14.0D, 2.0D, 2.0D, 16.0D, 14.0D, 14.0D);

    public TrophyPlaqueBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is the default state, and it is also the shape getShape falls back to.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * Wood map colour and sound, a strength of 1, and noOcclusion because the thin board leaves
     * most of the block open.
     */
    public static BlockBehaviour.Properties plaqueProperties() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.0f)
                .sound(SoundType.WOOD).noOcclusion();
    }

    @Override
    protected MapCodec<TrophyPlaqueBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, or setValue on it in the constructor and at placement would
        // throw, because the state would lack the property.
        builder.add(FACING);
    }

    /** Faces the placing player, its back to the wall they clicked. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Example: a player looking north clicks a wall ahead; the horizontal direction is NORTH,
        // so FACING becomes SOUTH and the SOUTH box sits against that northern wall.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case SOUTH -> SOUTH;
            case EAST -> EAST;
            case WEST -> WEST;
            // The default covers NORTH, the only horizontal value left after the three cases
            // above.
            default -> NORTH;
        };
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each plaque gets its own block entity, which stores the hung trophy.
        return new TrophyPlaqueBlockEntity(pos, state);
    }

    // A trophy is hung up here; any other item falls through to the empty-hand use.
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything outside the trophies tag passes on to useWithoutItem, which may take the trophy
        // down.
        if (!stack.is(TrophyPlaqueBlockEntity.TROPHIES)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TrophyPlaqueBlockEntity plaque) {
            // Hanging happens only on the server; the client still returns SUCCESS so the click
            // counts as handled there too.
            plaque.use(player, stack);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only a truly empty hand takes the trophy down; the plaque refuses other items itself.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TrophyPlaqueBlockEntity plaque) {
            plaque.use(player, player.getMainHandItem());
        }
        return InteractionResult.SUCCESS;
    }
}
