/* Stand-in for net.minecraft.world.item.BlockItem: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The item of a block: used on a block, it places its block in the cell against the clicked face. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // This is always the neighbouring cell, and only air is accepted there; the game places
        // into the clicked block itself when that block can be replaced, and plays no sound here.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        BlockState state = block.getStateForPlacement(new BlockPlaceContext(context));
        if (state == null || !level.getBlockState(pos).isAir() || !level.setBlock(pos, state, Block.UPDATE_ALL)) {
            return InteractionResult.FAIL;
        }
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
