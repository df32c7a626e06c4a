package za.co.weldedor.nerocreatures.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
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
	 * The entity type is looked up on each use, not at construction.
	 */
	private final Supplier<? extends EntityType<? extends Mob>> type;

	public CreatureSpawnEggItem(Properties props, Supplier<? extends EntityType<? extends Mob>> type) {
		super(props);
		this.type = type;
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		if (context.m_43725_() instanceof ServerLevel level) {
			ItemStack stack = context.m_43722_();
			BlockPos clicked = context.m_8083_();
			Direction dir = context.m_43719_();
			// This is the same placement rule as the Capture Pod: an empty-shaped clicked block,
			// otherwise its neighbour on the clicked face.
			BlockPos pos = level.m_8055_(clicked).m_60812_(level, clicked).m_83281_() ? clicked : clicked.m_121945_(dir);
			Player player = context.m_43723_();
			// The last flag is true only when the spawn moved up from the top face of the clicked
			// block.
			Mob spawned = this.type.get().m_20592_(level, stack, player, pos,
				MobSpawnType.SPAWN_EGG, true, !clicked.equals(pos) && dir == Direction.UP);
			// An egg is used up only when a mob actually spawned and the user is not in creative
			// mode. A use with no player always consumes one.
			if (spawned != null && (player == null || !player.m_150110_().f_35937_)) {
				stack.m_41774_(1);
			}
			return InteractionResult.SUCCESS;
		}
		// The client reports success without spawning anything.
		return InteractionResult.SUCCESS;
	}
}
