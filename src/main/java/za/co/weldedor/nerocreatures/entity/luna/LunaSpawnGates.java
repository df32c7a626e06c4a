package za.co.weldedor.nerocreatures.entity.luna;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

import org.jetbrains.annotations.Nullable;

/**
 * The live side of the Luna's spawn gates: feeds real world state into the pure
 * predicates of {@link LunaSpawnRules}.
 */
public final class LunaSpawnGates {

	private LunaSpawnGates() {
	}

	/** Moths spawn in dark overworld air with low block light. */
	public static boolean mothOverworld(ServerLevel level, BlockPos pos, RandomSource random) {
		// Checking isLoaded first keeps the block and light reads from touching an unloaded chunk.
		if (level.dimension() != Level.OVERWORLD || !level.isLoaded(pos)) {
			return false;
		}
		boolean spot = LunaSpawnRules.mothSpot(
				level.isDarkOutside(),
				level.getBlockState(pos).isAir(),
				level.getBrightness(LightLayer.BLOCK, pos));
		// The chance is rolled only after the spot passes, so it applies per eligible attempt.
		return spot && LunaSpawnRules.roll(random.nextDouble(), LunaSpawnRules.MOTH_OVERWORLD_CHANCE);
	}

	/** Tortoises spawn in deep, sky-dark overworld caves on base stone. */
	public static boolean tortoiseCave(ServerLevel level, BlockPos pos, RandomSource random) {
		if (level.dimension() != Level.OVERWORLD || !level.isLoaded(pos)) {
			return false;
		}
		boolean spot = LunaSpawnRules.tortoiseSpot(
				pos.getY(),
				level.canSeeSky(pos),
				level.getBrightness(LightLayer.SKY, pos),
				level.getBlockState(pos.below()).is(BlockTags.BASE_STONE_OVERWORLD));
		return spot && LunaSpawnRules.roll(random.nextDouble(), LunaSpawnRules.TORTOISE_CAVE_CHANCE);
	}

	/**
	 * A random cave floor in this column's deep band, or {@code null} when the band is
	 * empty, the start is unloaded, or the downward scan finds no floor.
	 */
	@Nullable
	public static BlockPos caveCandidate(ServerLevel level, BlockPos column, RandomSource random) {
		// With minY -64 the band is {-56, 0}. With minY above -8 it is empty and yields no cave.
		int[] band = LunaSpawnRules.caveBand(level.getMinY());
		if (band[0] > band[1]) {
			return null;
		}
		// The sample height is uniform over the inclusive band. For example, -56..0 gives 57
		// possible values.
		int y = band[0] + random.nextInt(band[1] - band[0] + 1);
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(column.getX(), y, column.getZ());
		if (!level.isLoaded(cursor)) {
			return null;
		}
		// The scan walks down at most 12 blocks and stops at the band's low end. A start at -20
		// checks -20 down to -31.
		for (int i = 0; i < LunaSpawnRules.CAVE_SCAN_BLOCKS && cursor.getY() > band[0]; i++) {
			BlockPos below = cursor.below();
			if (LunaSpawnRules.caveFloor(
					level.getBlockState(below).isSolid(),
					level.getBlockState(cursor).isAir(),
					level.getBlockState(cursor.above()).isAir())) {
				// The cursor is mutable, so the result is copied before returning.
				return cursor.immutable();
			}
			cursor.move(0, -1, 0);
		}
		return null;
	}
}
