package za.co.weldedor.nerocreatures.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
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
    public static final ResourceLocation ID = new ResourceLocation("nerocreatures", "incubator");
    public static final MapCodec<IncubatorBlock> CODEC = BlockCodecs.simple(IncubatorBlock::new);

    /** Cradle footprint. */
    private static final VoxelShape SHAPE = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);
    /** True while the current egg is hatching at power rate; emitted as light. */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public IncubatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New incubators start unpowered.
        m_49959_(f_49792_.m_61090_().m_61124_(POWERED, false));
    }

    @Override
    protected MapCodec<IncubatorBlock> m_304657_() {
        return CODEC;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED);
    }

    public static BlockBehaviour.Properties incubatorProperties() {
        // Emits light level 7 while POWERED is set and 4 otherwise. States without the property
        // get 4.
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(3.0f, 6.0f)
                .m_60918_(SoundType.f_154663_).m_60999_().m_60955_()
                .m_60953_(s -> s.m_61138_(POWERED) && s.m_61143_(POWERED) ? 7 : 4);
    }

    @Override
    protected boolean ticks() {
        return true;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new IncubatorBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        InteractionResult result = useItemOnLegacy(player.m_21120_(hand), state, level, pos, player, hand, hit);
        // Egg insertion is tried first. Only a PASS falls back to the empty-hand behaviour.
        return result == InteractionResult.PASS ? useWithoutItem(state, level, pos, player, hit) : result;
    }

    private InteractionResult useItemOnLegacy(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // A non-egg item returns PASS, so the click falls through to take-out or status.
        if (!stack.m_204117_(IncubatorBlockEntity.EGGS)) {
            return InteractionResult.PASS;
        }
        // Only the server acts, but both sides return SUCCESS so the click is consumed.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof IncubatorBlockEntity incubator) {
            incubator.insert(serverLevel, serverPlayer, stack);
        }
        // SUCCESS even when insert refuses the egg; insert reports the reason to the player
        // itself.
        return InteractionResult.SUCCESS;
    }

    private InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                             BlockHitResult hit) {
        if (level instanceof ServerLevel && level.m_7702_(pos) instanceof IncubatorBlockEntity incubator) {
            // When m_6144_ holds the egg is taken out; otherwise the remaining time is reported.
            if (player.m_6144_()) {
                incubator.takeOut(player);
            } else {
                incubator.status(player);
            }
        }
        return InteractionResult.SUCCESS;
    }

    static void setPowered(Level level, BlockPos pos, BlockState state, boolean powered) {
        // Writes only when the state has POWERED and the value changes. The tick calls this every
        // time, even while empty. Flag 2 sends the change to clients without a neighbour update.
        if (state.m_61138_(POWERED) && state.m_61143_(POWERED) != powered) {
            level.m_7731_(pos, state.m_61124_(POWERED, powered), 2);
        }
    }
}
