package za.co.weldedor.nerocreatures.item.gear;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An item carrying one kind of creature gear.
 * <p>
 * Most kinds are passive — {@link CreatureGear} scans for a carried or worn piece on the server tick and applies the effect. Only the
 * {@linkplain GearKind#active() active} kinds do something on use, each followed by a cooldown.
 */
public class CreatureGearItem extends Item {

	private final GearKind kind;

	public CreatureGearItem(Properties properties, GearKind kind) {
		super(properties);
		this.kind = kind;
	}

	public GearKind kind() {
		return kind;
	}

	public static boolean is(ItemStack stack, GearKind kind) {
		// Empty stacks never match, and the kind must be equal, so another gear item never counts.
		return !stack.isEmpty() && stack.getItem() instanceof CreatureGearItem gear && gear.kind == kind;
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Depends on the kind alone, so both client and server report SUCCESS for active gear even
		// when nothing happens.
		boolean active = kind.active();
		// Only the server runs the effect, and only when the stack is off cooldown.
		if (active && level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer
				&& !CreatureGear.onCooldown(player, stack)) {
			switch (kind) {
			case BLINK_CHARM -> CreatureGear.blink(server, serverPlayer, stack);
			case RIME_FLASK -> CreatureGear.drinkRimeFlask(server, serverPlayer, stack);
			case RESONANT_WHISTLE -> CreatureGear.whistle(server, serverPlayer, stack);
			default -> {
				// Passive gear does its work in CreatureGear's server tick; nothing to do here.
			}
			}
		}
		// Active gear reports success on both sides, even while cooling down; passive gear gets the
		// default use, which puts a wearable piece on.
		return active ? InteractionResult.SUCCESS : super.use(level, player, hand);
	}
}
