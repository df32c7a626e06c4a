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
	public InteractionResult m_6225_(UseOnContext context) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		Player player = context.m_43723_();
		ItemStack stack = context.m_43722_();
		// The player must be allowed to use an item on the clicked face.
		if (player != null && !player.m_36204_(pos, context.m_43719_(), stack)) return InteractionResult.FAIL;
		// A block that cannot be bonemealed does not use up the item.
		if (!(level.m_8055_(pos).m_60734_() instanceof BonemealableBlock)) return InteractionResult.PASS;
		if (level instanceof ServerLevel server) {
			int grown = 0;
			// Each application gets a fresh bone meal stack, so the spores stack is not shrunk by
			// it. The loop stops at the first application that fails.
			for (int i = 0; i < STRENGTH; i++) {
				// Stop as soon as an application no longer takes.
				if (BoneMealItem.m_40627_(new ItemStack(Items.f_42499_), server, pos)) grown++;
				else break;
			}
			// If no application took, nothing is consumed and no effect or sound plays.
			if (grown == 0) return InteractionResult.PASS;
			// The effect and sound play once per use, however many applications took.
			server.m_46796_(1505, pos, 15);
			server.m_5594_(null, pos, SoundEvents.f_144074_, SoundSource.PLAYERS, 1.0F, 1.2F);
			// A creative player keeps the spores and gets no bottle.
			if (player == null || !player.m_150110_().f_35937_) {
				stack.m_41774_(1);
				ItemStack bottle = new ItemStack(Items.f_42590_);
				// The bottle drops centred one block above the clicked block when there is no
				// player or the inventory refuses it.
				if (player == null || !player.m_150109_().m_36054_(bottle)) {
					server.m_7967_(new ItemEntity(server, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, bottle));
				}
			}
			return InteractionResult.SUCCESS;
		}
		// The client reports success for any bonemealable block without checking growth.
		return InteractionResult.SUCCESS;
	}
}
