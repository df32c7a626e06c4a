/*
 * Server-side index of temporary fields. Vessels call refresh to place or renew a field centred on
 * their block with an expiry game time, and clear to drop it. Spawn logic asks spawnWeightFactor
 * or blocksHostile, and both go through live. live sweeps expired fields from the shared map
 * before handing FieldRules a copy. A field that stops being refreshed lapses on its own once its
 * expiry passes.
 */
package za.co.weldedor.nerocreatures.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;

/**
 * Runtime index of live fields, keyed by level and block position.
 *
 * <p>Held server-side and never persisted: each field expires unless it is refreshed.
 */
public final class HabitatFields {

	/** Weak keys on the {@link ServerLevel}, so the index does not outlive the level. */
	private static final Map<ServerLevel, Map<BlockPos, FieldRules.Field>> FIELDS = new WeakHashMap<>();

	private HabitatFields() {
	}

	/** Pushes (or refreshes) the field at {@code pos}, good for 60 ticks from now. */
	public static void refresh(ServerLevel level, BlockPos pos,
							   FieldRules.Kind kind, String speciesId, double weightMultiplier) {
		long expires = level.getGameTime() + FieldRules.FIELD_TTL_TICKS;
		// pos.immutable() keeps a mutable cursor from altering the key later. Refreshing the same
		// position replaces its entry and pushes the expiry forward.
		FIELDS.computeIfAbsent(level, l -> new LinkedHashMap<>())
				.put(pos.immutable(), new FieldRules.Field(kind, pos.getX() + 0.5,
						pos.getY() + 0.5, pos.getZ() + 0.5, speciesId, weightMultiplier, expires));
	}

	/** Removes the field at {@code pos}. */
	public static void clear(ServerLevel level, BlockPos pos) {
		Map<BlockPos, FieldRules.Field> byPos = FIELDS.get(level);
		if (byPos != null) {
			byPos.remove(pos);
			// Dropping the empty per-level map lets live() return early for that level.
			if (byPos.isEmpty()) {
				FIELDS.remove(level);
			}
		}
	}

	/** Live fields in {@code level}, with expired ones swept out as a side effect. */
	public static List<FieldRules.Field> live(ServerLevel level) {
		Map<BlockPos, FieldRules.Field> byPos = FIELDS.get(level);
		if (byPos == null || byPos.isEmpty()) {
			return List.of();
		}
		long now = level.getGameTime();
		byPos.values().removeIf(f -> !f.live(now));
		if (byPos.isEmpty()) {
			return List.of();
		}
		// A copy, so callers iterating it cannot disturb the index.
		return new ArrayList<>(byPos.values());
	}

	/** The factor a spawn attempt's weight should be scaled by at this position. */
	public static double spawnWeightFactor(ServerLevel level, BlockPos pos,
										   String speciesId, EntityType<?> type) {
		List<FieldRules.Field> fields = live(level);
		if (fields.isEmpty()) {
			return 1.0;
		}
		// Only X and Z are centred on the block; Y stays at the block's floor.
		return FieldRules.weightFactor(fields, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
				speciesId, isHostile(type), level.getGameTime());
	}

	/** Whether a hostile of {@code type} at {@code pos} stands inside a warded field. */
	public static boolean blocksHostile(ServerLevel level, BlockPos pos, EntityType<?> type) {
		// Non-hostile types return before live() runs, so they never trigger a sweep.
		if (!isHostile(type)) {
			return false;
		}
		List<FieldRules.Field> fields = live(level);
		if (fields.isEmpty()) {
			return false;
		}
		return FieldRules.warded(fields, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
				level.getGameTime());
	}

	/** Hostile means the type's category is {@link MobCategory#MONSTER}. */
	public static boolean isHostile(EntityType<?> type) {
		// A null type counts as not hostile.
		return type != null && type.getCategory() == MobCategory.MONSTER;
	}

	/** Convenience over {@link #isHostile(EntityType)}. */
	public static boolean isHostile(Mob mob) {
		return isHostile(mob.getType());
	}
}
