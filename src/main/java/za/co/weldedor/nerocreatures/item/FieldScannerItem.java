package za.co.weldedor.nerocreatures.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.bestiary.BestiaryClientHooks;
import za.co.weldedor.nerocreatures.bestiary.ScanTracker;

/**
 * Field Scanner — hold use to scan, driven tick by tick through {@link ScanTracker};
 * sneak-use opens the bestiary screen instead.
 */
public class FieldScannerItem extends Item {

	/**
	 * 72000 ticks is an hour at 20 ticks per second, so a hold ends by release or by ScanTracker,
	 * not by timing out.
	 */
	public static final int USE_DURATION = 72000;

	public FieldScannerItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// Sneak-use opens the bestiary on the client.
		if (player.m_6144_()) {
			if (level.m_5776_()) {
				BestiaryClientHooks.openScreen.run();
				return InteractionResultHolder.m_19090_(stack);
			}
			// On the server, sneak-use passes, so no hold is started there.
			return InteractionResultHolder.m_19098_(stack);
		}
		// Starts the hold. Each tick of it is then handed to ScanTracker below.
		player.m_6672_(hand);
		return InteractionResultHolder.m_19096_(stack);
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return USE_DURATION;
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.NONE;
	}

	@Override
	public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseTicks) {
		if (level.m_5776_() || !(user instanceof ServerPlayer player)) return;
		// When ScanTracker reports true, a 20-tick cooldown is set and m_5810_ is called, so a
		// finished scan can't restart at once.
		if (ScanTracker.tick(player)) {
			player.m_36335_().m_41524_(this, 20);
			player.m_5810_();
		}
	}

	@Override
	public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
		// Clears the player's scan progress so the next hold starts from zero.
		if (user instanceof ServerPlayer player) ScanTracker.reset(player);
	}
}
