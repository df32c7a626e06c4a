package za.co.weldedor.nerocreatures.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.bestiary.BestiaryClientHooks;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules;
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
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Sneak-use opens the bestiary on the client.
		if (player.isShiftKeyDown()) {
			if (level.isClientSide()) {
				BestiaryClientHooks.openScreen.run();
				return InteractionResult.SUCCESS;
			}
			// On the server, sneak-use passes, so no hold is started there.
			return InteractionResult.PASS;
		}
		// Starts the hold. Each tick of it is then handed to ScanTracker below.
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity user) {
		return USE_DURATION;
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.NONE;
	}

	@Override
	public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingUseTicks) {
		if (level.isClientSide() || !(user instanceof ServerPlayer player)) return;
		// When ScanTracker reports true, a cooldown is set and stopUsingItem is called, so a
		// finished scan can't restart at once.
		if (ScanTracker.tick(player)) {
			player.getCooldowns().addCooldown(stack, BestiaryRules.SCAN_COOLDOWN_TICKS);
			player.stopUsingItem();
		}
	}

	@Override
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
		// Clears the player's scan progress so the next hold starts from zero.
		if (user instanceof ServerPlayer player) ScanTracker.reset(player);
		return false;
	}
}
