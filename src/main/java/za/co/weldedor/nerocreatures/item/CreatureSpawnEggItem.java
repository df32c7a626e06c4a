/*
 * Spawns a mob of the supplied entity type where the item is used on a block, and only on the
 * server. The mob goes into the clicked block if that block has no collision shape, otherwise into
 * the neighbouring block on the clicked face. One item is used up only when a mob actually spawns
 * and the player is not in creative mode.
 */
package za.co.weldedor.nerocreatures.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * A spawn egg whose entity type is a {@link Supplier} rather than a bare
 * {@link EntityType}, so it can be created before the type is registered.
 */
public class CreatureSpawnEggItem extends Item {

	/**
	 * Resolved only at use time through get().
	 */
	private final Supplier<? extends EntityType<? extends Mob>> type;

	public CreatureSpawnEggItem(Properties props, Supplier<? extends EntityType<? extends Mob>> type) {
		super(props);
		this.type = type;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		if (context.getLevel() instanceof ServerLevel level) {
			ItemStack stack = context.getItemInHand();
			BlockPos clicked = context.getClickedPos();
			Direction dir = context.getClickedFace();
			BlockPos pos = level.getBlockState(clicked).getCollisionShape(level, clicked).isEmpty() ? clicked : clicked.relative(dir);
			Player player = context.getPlayer();
			// The last argument is true only when the position was moved up from a clicked top
			// face.
			Mob spawned = this.type.get().spawn(level, stack, player, pos,
				EntitySpawnReason.SPAWN_ITEM_USE, true, !clicked.equals(pos) && dir == Direction.UP);
			// A null player counts as non-creative, so the item is still consumed.
			if (spawned != null && (player == null || !player.getAbilities().instabuild)) {
				stack.shrink(1);
			}
			return InteractionResult.SUCCESS;
		}
		// The client side also reports success without spawning anything.
		return InteractionResult.SUCCESS;
	}
}
