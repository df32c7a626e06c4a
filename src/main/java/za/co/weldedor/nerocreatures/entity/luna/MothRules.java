package za.co.weldedor.nerocreatures.entity.luna;

/**
 * The Lumen Moth's light-gathering and daylight-despawn rules as pure predicates.
 */
public final class MothRules {

	private MothRules() {
	}

	/** A moth only treats a block as a lantern at or above this light level. */
	public static final int MIN_ATTRACTING_LIGHT = 10;

	/** Light samples drawn per gather scan. */
	public static final int GATHER_SAMPLES = 8;

	/** Horizontal radius the light samples are drawn from. */
	public static final int GATHER_RADIUS = 12;

	/** Ticks between gather scans. */
	public static final int GATHER_INTERVAL = 100;

	/** How long a moth hovers at one light. */
	public static final int GATHER_HOVER_TICKS = 200;

	/** A wild moth despawns by day only when no player is within this radius. */
	public static final double DAY_DESPAWN_PLAYER_RADIUS = 32.0;

	/**
	 * Index of the brightest of {@code samples} at or above {@code minLight}, or {@code -1}
	 * when none reaches it.
	 */
	public static int bestLightIndex(int[] samples, int minLight) {
		int best = -1;
		int bestLevel = Integer.MIN_VALUE;
		for (int i = 0; i < samples.length; i++) {
			// The strict comparison keeps the first of several equally bright samples. An empty
			// array returns -1.
			if (samples[i] >= minLight && samples[i] > bestLevel) {
				best = i;
				bestLevel = samples[i];
			}
		}
		return best;
	}

	/** Wild, unleashed, non-persistent overworld moths vanish in daylight when no player is near. */
	public static boolean despawnAtDay(boolean tame, boolean leashed, boolean persistent,
			boolean overworld, boolean daylight, boolean playerNear) {
		// All six conditions must hold. Any tame, leashed or persistent moth always stays.
		return !tame && !leashed && !persistent && overworld && daylight && !playerNear;
	}
}
