package za.co.weldedor.nerocreatures.entity.luna;

/**
 * The Luna's spawn conditions as pure predicates: where moths may spawn, which spots
 * count as tortoise caves, and how the per-column cave scan is bounded.
 */
public final class LunaSpawnRules {

	private LunaSpawnRules() {
	}

	/** Per-eligible-attempt natural chance for moths. */
	public static final double MOTH_OVERWORLD_CHANCE = 0.15;

	/** Per-eligible-attempt natural chance for tortoises. */
	public static final double TORTOISE_CAVE_CHANCE = 0.05;

	/** Moths only spawn where block light is at or below this level. */
	public static final int MOTH_MAX_BLOCK_LIGHT = 7;

	/** Tortoises only spawn at or below this Y. */
	public static final int TORTOISE_MAX_Y = 0;

	/** The cave band starts this many blocks above the world floor. */
	public static final int CAVE_FLOOR_MARGIN = 8;

	/** How many blocks a cave sample walks down looking for a floor. */
	public static final int CAVE_SCAN_BLOCKS = 12;

	/**
	 * A natural-spawn roll against a closed-open chance: true when {@code uniform < chance}.
	 */
	public static boolean roll(double uniform, double chance) {
		// 0.15 passes for 15% of uniform draws in [0, 1). A chance of 0 never passes and a chance
		// of 1 always does.
		return uniform < chance;
	}

	/**
	 * Moths spawn when it is dark outside, in air, where block light is at most
	 * {@link #MOTH_MAX_BLOCK_LIGHT}.
	 */
	public static boolean mothSpot(boolean overworldDark, boolean airAt, int blockLight) {
		// Block light 7 still qualifies, while 8 does not.
		return overworldDark && airAt && blockLight <= MOTH_MAX_BLOCK_LIGHT;
	}

	/**
	 * Tortoises spawn at or below {@link #TORTOISE_MAX_Y}, out of sight of the sky, with
	 * no sky light and base stone below.
	 */
	public static boolean tortoiseSpot(int y, boolean columnSeesSky, int skyLight,
			boolean baseStoneBelow) {
		// Both tests are required: a column can be cut off from the sky yet still carry sky light.
		return y <= TORTOISE_MAX_Y && !columnSeesSky && skyLight == 0 && baseStoneBelow;
	}

	/**
	 * A cave-floor cell: solid below, then a two-high air pocket to stand in.
	 */
	public static boolean caveFloor(boolean solidBelow, boolean airAt, boolean airAbove) {
		return solidBelow && airAt && airAbove;
	}

	/**
	 * The Y band the cave scan samples, as {@code {low, high}}: from
	 * {@link #CAVE_FLOOR_MARGIN} above the world floor up to {@link #TORTOISE_MAX_Y}.
	 * The band is empty when low exceeds high, which the caller treats as no cave.
	 */
	public static int[] caveBand(int minY) {
		// A new array is returned on every call. For example, minY 0 gives {8, 0}, an empty band.
		return new int[] {minY + CAVE_FLOOR_MARGIN, TORTOISE_MAX_Y};
	}
}
