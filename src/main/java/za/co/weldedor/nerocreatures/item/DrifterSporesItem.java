package za.co.weldedor.nerocreatures.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;

/**
 * Drifter spores: used on a bonemealable block, they apply bone meal up to
 * {@link #STRENGTH} times in one use. Outside creative mode the item is
 * consumed and an empty glass bottle is handed back or dropped.
 */
public class DrifterSporesItem extends Item {

	/** Bone meal applications per use. */
	public static final int STRENGTH = 2;

	public DrifterSporesItem(Properties props) {
		super(props);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		Player player = context.getPlayer();
		ItemStack stack = context.getItemInHand();
		// The player must be allowed to use an item on the clicked face.
		if (player != null && !player.mayUseItemAt(pos, context.getClickedFace(), stack)) return InteractionResult.FAIL;
		// A block that cannot be bonemealed does not use up the item.
		if (!(level.getBlockState(pos).getBlock() instanceof BonemealableBlock)) return InteractionResult.PASS;
		if (level instanceof ServerLevel server) {
			int grown = 0;
			// Each application gets a fresh bone meal stack, so the spores stack is not shrunk by
			// it. The loop stops at the first application that fails.
			for (int i = 0; i < STRENGTH; i++) {
				// Stop as soon as an application no longer takes.
				if (BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), server, pos)) grown++;
				else break;
			}
			// If no application took, nothing is consumed and no effect or sound plays.
			if (grown == 0) return InteractionResult.PASS;
			// The effect and sound play once per use, however many applications took.
			server.levelEvent(1505, pos, 15);
			server.playSound(null, pos, SoundEvents.BONE_MEAL_USE, SoundSource.PLAYERS, 1.0F, 1.2F);
			// A creative player keeps the spores and gets no bottle.
			if (player == null || !player.getAbilities().instabuild) {
				stack.shrink(1);
				ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
				// The bottle drops centred one block above the clicked block when there is no
				// player or the inventory refuses it.
				if (player == null || !player.getInventory().add(bottle)) {
					server.addFreshEntity(new ItemEntity(server, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, bottle));
				}
			}
			return InteractionResult.SUCCESS;
		}
		// The client reports success for any bonemealable block without checking growth.
		return InteractionResult.SUCCESS;
	}
}
