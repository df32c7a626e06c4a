package za.co.weldedor.nerocreatures.item.gear;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Pure rules and tuning constants for {@linkplain GearKind creature gear}, with no dependency on Minecraft itself.
 */
public final class GearRules {

	private GearRules() {}

	// --- Mirror Shield ---

	/** How far out a held shield watches for projectiles coming its way. */
	public static final double REFLECT_RADIUS = 3.0;
	/** Reflected projectiles keep this much of the velocity they arrived with. */
	public static final double REFLECT_SPEED = 0.8;
	/**
	 * A projectile moving slower than this is treated as stopped and is not reflected.
	 */
	public static final double MIN_PROJECTILE_SPEED = 0.05;
	public static final int MIRROR_SHIELD_COOLDOWN = 200; // 10s

	// --- Blink Charm ---

	public static final int BLINK_RANGE = 8;
	/**
	 * Bounds for the configured blink range, applied in both blink and blinkSteps.
	 */
	public static final int BLINK_RANGE_MIN = 2;
	public static final int BLINK_RANGE_MAX = 16;
	/** Arriving closer to the player than this is not a blink, just a step. */
	public static final double BLINK_MIN_DISTANCE = 1.5;
	/**
	 * Stop this far short of whatever a blink ray hit.
	 */
	public static final double BLINK_WALL_MARGIN = 0.6;
	public static final double BLINK_STEP = 0.5;
	public static final int BLINK_COOLDOWN = 100; // 5s

	// --- Rime Flask ---

	/** How long the flask's fire resistance lasts. */
	public static final int RIME_FLASK_FIRE_RESIST_TICKS = 200; // 10s
	public static final int RIME_FLASK_COOLDOWN = 1200; // 60s

	// --- Heat-Gland Greaves ---

	/** Default greaves charge: ticks of lava support before the greaves are exhausted. */
	public static final int GREAVES_LAVA_TICKS = 100; // 5s
	/**
	 * Hard ceiling for the configured greaves charge.
	 */
	public static final int GREAVES_LAVA_TICKS_MAX = 400; // 20s
	public static final int GREAVES_COOLDOWN = 600; // 30s
	/**
	 * Enough upward push to stop sinking without flinging the player skyward.
	 */
	public static final double GREAVES_LIFT = 0.12;

	// --- Graviton Boots ---

	/**
	 * Gravity while wearing the boots, as a percentage of normal gravity.
	 */
	public static final int BOOTS_GRAVITY_PERCENT = 50;
	public static final int BOOTS_GRAVITY_PERCENT_MIN = 20;
	public static final int BOOTS_GRAVITY_PERCENT_MAX = 90;
	/**
	 * Added as a flat value, so safe fall distance grows by 4 blocks.
	 */
	public static final double BOOTS_SAFE_FALL = 4.0;

	// --- Resonant Whistle ---

	public static final int WHISTLE_RANGE = 48;
	public static final int WHISTLE_RANGE_MIN = 8;
	public static final int WHISTLE_RANGE_MAX = 128;
	/** However large the whistle radius is configured, nobody summons more than this at once. */
	public static final int WHISTLE_MAX_CALLED = 8;
	public static final int WHISTLE_COOLDOWN = 600; // 30s

	// --- Chitin Bulwark ---

	/**
	 * Fixed rather than configurable.
	 */
	public static final double BULWARK_KNOCKBACK_RESISTANCE = 0.4;
	/** Health fraction at or below which a Bulwark jolt fires once its cooldown has cleared. */
	public static final float BULWARK_THRESHOLD = 0.4f;
	public static final int BULWARK_ABSORPTION_TICKS = 200;
	public static final int BULWARK_COOLDOWN = 1800; // 90s

	// --- Bloom Amulet ---

	public static final float AMULET_THRESHOLD = 0.6f;
	public static final int AMULET_REGEN_TICKS = 100;
	public static final int AMULET_COOLDOWN = 900; // 45s

	/**
	 * Floor for every configured cooldown, in ticks.
	 */
	public static final int MIN_COOLDOWN = 20;

	/**
	 * A configured 0 or negative cooldown becomes 20 ticks.
	 */
	public static int cooldown(int configured) {
		return Math.max(MIN_COOLDOWN, configured);
	}

	/**
	 * With min > max this returns min.
	 */
	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	// --- Mirror Shield ---

	/**
	 * Whether a projectile with velocity {@code (vx,vy,vz)} and offset {@code (tx,ty,tz)} towards the holder is heading <em>at</em> the
	 * holder rather than away — the sign of the dot product. Projectiles too slow to count as moving are never incoming.
	 */
	public static boolean isIncoming(double vx, double vy, double vz, double tx, double ty, double tz) {
		// Compares squared lengths, so no square root is needed: 0.05² = 0.0025.
		if (vx * vx + vy * vy + vz * vz < MIN_PROJECTILE_SPEED * MIN_PROJECTILE_SPEED) {
			return false;
		}
		// A positive dot product means less than 90° off the line to the holder. A projectile
		// passing exactly sideways gives 0 and is not incoming.
		return vx * tx + vy * ty + vz * tz > 0.0;
	}

	/**
	 * Whether a projectile of entity type {@code entityTypeId} may be reflected at all. Tridents and ender pearls are exempt;
	 * everything else is reflected.
	 */
	public static boolean reflectsType(String entityTypeId) {
		// Compared against the registry key in namespace:path form.
		return !"minecraft:trident".equals(entityTypeId)
				&& !"minecraft:ender_pearl".equals(entityTypeId);
	}

	/**
	 * Whether the reflection hands ownership of the projectile to the holder: only when it was not owned by a player.
	 */
	public static boolean reflectTakesOwnership(boolean ownedByPlayer) {
		return !ownedByPlayer;
	}

	/**
	 * Whether a projectile may be reflected: never the holder's own, or two opposing shields would bat one arrow back and forth for
	 * the rest of its flight.
	 */
	public static boolean mayReflect(boolean held, boolean onCooldown, boolean ownProjectile, boolean incoming) {
		return held && !onCooldown && !ownProjectile && incoming;
	}

	// --- Lurker Cloak ---

	/**
	 * Whether a worn cloak hides its wearer from hearing. Sprinting breaks the quiet.
	 */
	public static boolean cloakSilences(boolean enabled, boolean worn, boolean sprinting) {
		return enabled && worn && !sprinting;
	}

	// --- Blink Charm ---

	/**
	 * The blink distances to try, in order: starting at the clamped range or {@link #BLINK_WALL_MARGIN} short of the ray hit,
	 * whichever is nearer, then stepping back in {@link #BLINK_STEP} increments down to {@link #BLINK_MIN_DISTANCE}.
	 */
	public static List<Double> blinkSteps(double hitDistance, int configuredRange) {
		int range = clamp(configuredRange, BLINK_RANGE_MIN, BLINK_RANGE_MAX);
		// Example: range 8, hit at 5 gives a start of 4.4, then 3.9, 3.4, 2.9, 2.4 and 1.9. A hit
		// closer than 2.1 gives an empty list.
		double start = Math.min(range, hitDistance - BLINK_WALL_MARGIN);
		List<Double> steps = new ArrayList<>();
		// Small tolerance so rounding never drops the last step
		for (double d = start; d >= BLINK_MIN_DISTANCE - 1e-9; d -= BLINK_STEP) {
			steps.add(d);
		}
		return steps;
	}

	/**
	 * Whether a candidate blink destination passes every check at once: loaded, inside the world border and free of collisions.
	 */
	public static boolean blinkSpotAllowed(boolean loaded, boolean insideBorder, boolean noCollision) {
		return loaded && insideBorder && noCollision;
	}

	// --- Heat-Gland Greaves ---

	/**
	 * One tick of the greaves charge: it drains by one in lava, and out of lava refills to full — but only while the greaves are not
	 * {@code onCooldown}. {@code maxTicks} is clamped to {@link #GREAVES_LAVA_TICKS_MAX} first.
	 */
	public static int nextCharge(int currentTicks, boolean inLava, boolean onCooldown, int maxTicks) {
		// The floor of 1 keeps a configured 0 from giving no charge at all.
		int max = clamp(maxTicks, 1, GREAVES_LAVA_TICKS_MAX);
		if (inLava) {
			// Capping first also cuts an old, larger charge down when the configured maximum is
			// lowered.
			return Math.max(0, Math.min(currentTicks, max) - 1);
		}
		// While cooling down out of lava the charge holds, so it stays at 0 after exhaustion until
		// the cooldown clears.
		return onCooldown ? Math.min(currentTicks, max) : max;
	}

	/** Whether the greaves support the wearer in lava this tick. */
	public static boolean greavesSupport(boolean worn, boolean inLava, int currentTicks) {
		return worn && inLava && currentTicks > 0;
	}

	/** Whether the charge just ran out, which starts the greaves' cooldown. */
	public static boolean greavesExhausted(int before, int after) {
		return before > 0 && after == 0;
	}

	// --- Graviton Boots ---

	/** Whether the boots' effect should apply at all. */
	public static boolean bootsActive(boolean worn, boolean sneaking, boolean flying) {
		return worn && !sneaking && !flying;
	}

	/**
	 * The gravity modifier amount for a multiplicative modifier: {@code percent / 100 - 1}, so {@link #BOOTS_GRAVITY_PERCENT} of 50
	 * gives {@code -0.5}. The configured percent is clamped first.
	 */
	public static double gravityModifier(int configuredPercent) {
		int percent = clamp(configuredPercent, BOOTS_GRAVITY_PERCENT_MIN, BOOTS_GRAVITY_PERCENT_MAX);
		// 20 gives -0.8 and 90 gives -0.1, so gravity is always reduced and never removed.
		return percent / 100.0 - 1.0;
	}

	// --- Resonant Whistle ---

	/**
	 * A minimal view of one of the player's own creatures, for {@link #whistlePicks} to decide over without needing a real
	 * ownership row or a loaded level.
	 */
	public record WhistleCandidate(int index, boolean sameLevel, boolean ownedByUser,
			double distanceSqr, boolean busy) {}

	/**
	 * The indices of {@code candidates} the whistle should actually call, nearest first, at most {@link #WHISTLE_MAX_CALLED}.
	 * Anything in another dimension, belonging to someone else, busy, or beyond {@code configuredRange} is skipped.
	 */
	public static List<Integer> whistlePicks(List<WhistleCandidate> candidates, int configuredRange) {
		int range = clamp(configuredRange, WHISTLE_RANGE_MIN, WHISTLE_RANGE_MAX);
		// Compared squared, as distanceSqr is. A range of 48 gives 2304.
		double rangeSqr = (double) range * range;
		var eligible = new ArrayList<WhistleCandidate>();
		for (var c : candidates) {
			if (c.sameLevel && c.ownedByUser && !c.busy && c.distanceSqr <= rangeSqr) {
				eligible.add(c);
			}
		}
		// Ties keep their input order, since List.sort is stable.
		eligible.sort(Comparator.comparingDouble(WhistleCandidate::distanceSqr));
		var picks = new ArrayList<Integer>();
		for (int i = 0; i < eligible.size() && i < WHISTLE_MAX_CALLED; i++) {
			picks.add(eligible.get(i).index());
		}
		return picks;
	}

	// --- Chitin Bulwark ---

	/** Whether the Bulwark's reactive burst should fire this tick. */
	public static boolean bulwarkBraces(boolean held, float health, float maxHealth, boolean onCooldown) {
		// maxHealth > 0 prevents division by zero, and health > 0 leaves out the dead. The
		// threshold is inclusive: 8 of 20 fires.
		return held && !onCooldown && maxHealth > 0 && health > 0
				&& health / maxHealth <= BULWARK_THRESHOLD;
	}

	// --- Bloom Amulet ---

	/** Whether the Amulet's reactive burst should fire this tick. */
	public static boolean amuletBlooms(boolean held, float health, float maxHealth, boolean onCooldown, boolean alreadyRegenerating) {
		// The threshold is inclusive, so 12 of 20 health fires.
		return held && !onCooldown && !alreadyRegenerating && maxHealth > 0 && health > 0
				&& health / maxHealth <= AMULET_THRESHOLD;
	}
}
