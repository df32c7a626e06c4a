/*
 * Serves as the abstract base for habitat blocks that carry a lit flag, tick on the server, and
 * open their block entity's stock on an empty-hand use, on the server only.
 */
package za.co.weldedor.nerocreatures.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

/** Field habitats: a fuel stack burns between pulses and paints its field on each one. */
public abstract class FieldBlock extends HabitatBlock {

    protected FieldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state can name LIT because the super constructor has already built the state
        // definition through createBlockStateDefinition, so newly placed blocks start unlit.
        registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.LIT);
    }

    @Override
    protected boolean ticks() {
        return true;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof FieldBlockEntity field) {
            field.openStock(player);
        }
        // SUCCESS is returned even when no matching block entity is found, so the click is
        // consumed on both sides.
        return InteractionResult.SUCCESS;
    }
}
