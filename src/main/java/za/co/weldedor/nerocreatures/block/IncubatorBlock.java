package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerolandcore.registry.BlockCodecs;

/**
 * Incubator: takes a creature-egg item ({@code #creature_eggs}) and hatches it
 * over time, faster while powered; the {@code POWERED} state shows when it
 * runs at the powered rate.
 */
public class IncubatorBlock extends HabitatBlock {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("nerocreatures", "incubator");
    public static final MapCodec<IncubatorBlock> CODEC = BlockCodecs.simple(IncubatorBlock::new);

    /** Cradle footprint. */
    private static final VoxelShape SHAPE = Block.box(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);
    /** True while the current egg is hatching at power rate; emitted as light. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public IncubatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New incubators start unpowered.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected MapCodec<IncubatorBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    public static BlockBehaviour.Properties incubatorProperties() {
        // Emits light level 7 while POWERED is set and 4 otherwise. States without the property
        // get 4.
        return BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3.0f, 6.0f)
                .sound(SoundType.COPPER).requiresCorrectToolForDrops().noOcclusion()
                .lightLevel(s -> s.hasProperty(POWERED) && s.getValue(POWERED) ? 7 : 4);
    }

    @Override
    protected boolean ticks() {
        return true;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new IncubatorBlockEntity(pos, state);
    }

    // Egg insertion is tried first. Only a TRY_WITH_EMPTY_HAND falls back to the empty-hand behaviour.
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // A non-egg item returns TRY_WITH_EMPTY_HAND, so the click falls through to take-out or status.
        if (!stack.is(IncubatorBlockEntity.EGGS)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Only the server acts, but both sides return SUCCESS so the click is consumed.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof IncubatorBlockEntity incubator) {
            incubator.insert(serverLevel, serverPlayer, stack);
        }
        // SUCCESS even when insert refuses the egg; insert reports the reason to the player
        // itself.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (level instanceof ServerLevel && level.getBlockEntity(pos) instanceof IncubatorBlockEntity incubator) {
            // When isShiftKeyDown holds the egg is taken out; otherwise the remaining time is reported.
            if (player.isShiftKeyDown()) {
                incubator.takeOut(player);
            } else {
                incubator.status(player);
            }
        }
        return InteractionResult.SUCCESS;
    }

    static void setPowered(Level level, BlockPos pos, BlockState state, boolean powered) {
        // Writes only when the state has POWERED and the value changes. The tick calls this every
        // time, even while empty. UPDATE_CLIENTS sends the change to clients without a neighbour
        // update.
        if (state.hasProperty(POWERED) && state.getValue(POWERED) != powered) {
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        }
    }
}
