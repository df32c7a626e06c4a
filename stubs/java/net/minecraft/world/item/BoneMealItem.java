/* Stand-in for net.minecraft.world.item.BoneMealItem: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return growCrop(context.getItemInHand(), context.getLevel(), context.getClickedPos())
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /**
     * Grows the bonemealable block at {@code pos} once, using one of {@code stack}; false when the
     * block can't be grown there.
     */
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(level, pos, state)) {
            return false;
        }
        if (level instanceof ServerLevel server) {
            // This always grows the block; the game first asks the block's isBonemealSuccess, so
            // some blocks don't grow on every use.
            block.performBonemeal(server, server.getRandom(), pos, state);
            stack.shrink(1);
        }
        return true;
    }
}
