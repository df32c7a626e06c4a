/* Stand-in for net.minecraft.world.level.block.LightBlock: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** The invisible light block: it gives off its LEVEL of light (15 by default). */
public class LightBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

    public LightBlock(BlockBehaviour.Properties properties) {
        // The outline shape stays a full cube here. Minecraft's light block has an empty shape
        // unless the player holds a light item.
        super(properties.noCollision().lightLevel(state -> state.getValue(LEVEL)));
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 15));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL, BlockStateProperties.WATERLOGGED);
    }
}
