/*
 * Plain arithmetic behind incubation. The block entity feeds it pulse length, energy drawn and the
 * configured timers. It gets back insert verdicts, energy wanted, progress per pulse, readiness
 * and time estimates. Progress is counted in hatch ticks, so power speeds hatching by crediting
 * more than one tick per game tick.
 */
package za.co.weldedor.nerocreatures.block;

/**
 * Pure timing and gating rules for {@link IncubatorBlock}-family vessels.
 *
 * <p>Everything here is a function of plain numbers — no {@code BlockPos}, no energy handle,
 * no block entity — so the rules can be tested without a server.
 */
public final class IncubatorRules {

	private IncubatorRules() {
	}

	/** Default unpowered hatch time, in ticks. */
	public static final int DEFAULT_HATCH_TICKS = 24_000;

	/** Default hatch time at full power, in ticks. */
	public static final int DEFAULT_POWERED_HATCH_TICKS = 6_000;

	/** Default energy drawn per tick while powered. */
	public static final int DEFAULT_ENERGY_PER_TICK = 20;

	/** Ticks between energy draws and progress updates. */
	public static final int PULSE_TICKS = 20;

	// ---- Insertion policy ----------------------------------------------------------------

	/** Why an insert was refused, or {@link #ACCEPTED}. */
	public enum Insert {
		ACCEPTED,
		/** The vessel already holds an egg. */
		OCCUPIED,
		/** The held item carries no readable species — a stray item must not be consumed. */
		NOT_AN_EGG,
		/** The player is at their egg cap. */
		CAP
	}

	/**
	 * @param occupied whether the vessel already holds an egg
	 * @param readableEgg whether the held stack yielded an {@code EggData} with a resolvable type
	 * @param underCap whether a fresh {@code EGG} row fits the player's remaining allowance
	 */
	public static Insert decideInsert(boolean occupied, boolean readableEgg, boolean underCap) {
		// Checks run in order, so an occupied vessel reports OCCUPIED even for a non-egg or a
		// capped player.
		if (occupied) {
			return Insert.OCCUPIED;
		}
		if (!readableEgg) {
			return Insert.NOT_AN_EGG;
		}
		return underCap ? Insert.ACCEPTED : Insert.CAP;
	}

	// ---- Energy --------------------------------------------------------------------------

	/**
	 * Energy wanted for one pulse of {@code pulseTicks} at {@code energyPerTick}; zero when
	 * either is not positive.
	 */
	public static long energyWanted(int pulseTicks, int energyPerTick) {
		if (pulseTicks <= 0 || energyPerTick <= 0) {
			return 0L;
		}
		// Widened to long so the product cannot overflow.
		return (long) pulseTicks * energyPerTick;
	}

	/**
	 * Hatch progress credited for this pulse, in ticks.
	 *
	 * @param pulseTicks ticks this pulse represents
	 * @param extracted energy actually drawn this pulse (0 when unpowered or none wired)
	 * @param wanted energy a full pulse draws at the configured rate
	 * @param hatchTicks unpowered hatch timer
	 * @param poweredHatchTicks powered hatch timer (< {@code hatchTicks} for a speed-up)
	 * @return whole progress ticks to add this pulse
	 */
	public static long progressFor(int pulseTicks, long extracted, long wanted,
			int hatchTicks, int poweredHatchTicks) {
		// A non-positive pulse credits nothing.
		if (pulseTicks <= 0) {
			return 0L;
		}
		long base = pulseTicks;
		// Missing energy, or a powered timer that is not positive or not shorter, falls back to
		// one tick of progress per game tick.
		if (wanted <= 0L || extracted <= 0L || poweredHatchTicks <= 0
				|| poweredHatchTicks >= hatchTicks) {
			// Unpowered, or powered-but-not-faster: the egg hatches on the natural timer.
			return base;
		}
		// The speed-up scales with the fraction of the wanted energy actually received.
		double fraction = Math.min(1.0, extracted / (double) wanted);
		// With timers of 24000 and 6000 the extra is 3, the factor beyond the natural rate.
		double speedup = (double) hatchTicks / poweredHatchTicks - 1.0;
		// At fraction 0.25 and a 20-tick pulse, this gives 20 + round(20 * 3 * 0.25) = 35.
		return base + Math.round(base * speedup * fraction);
	}

	/** Whether progress has reached the timer, treating a timer below 1 as 1. */
	public static boolean ready(long progress, int hatchTicks) {
		// A timer of 0 becomes 1, so progress 0 is never ready.
		return progress >= Math.max(1, hatchTicks);
	}

	// ---- Ownership estimate --------------------------------------------------------------

	/**
	 * Game time at which the egg hatches, assuming no further energy.
	 *
	 * @param now current world game time
	 * @param progress ticks already credited
	 * @param hatchTicks unpowered hatch timer
	 */
	public static long hatchAtEstimate(long now, long progress, int hatchTicks) {
		// Progress beyond the timer yields now itself, never a time in the past.
		return now + Math.max(0L, hatchTicks - progress);
	}

	/** Whole seconds remaining, rounded up. */
	public static long secondsLeft(long progress, int hatchTicks) {
		// Adding 19 before dividing rounds up: 21 ticks left gives 2 seconds. Overshoot clamps at
		// 0.
		return Math.max(0L, (hatchTicks - progress + 19L) / 20L);
	}
}
