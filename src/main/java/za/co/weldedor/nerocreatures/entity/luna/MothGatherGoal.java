/*
 * Sends a wild, unleashed moth to hover around a bright block light nearby. canUse gives up on
 * far-tick skips and whenever the cadence timer is not ready. Otherwise it draws eight random
 * positions, keeps the brightest one at level 10 or more, and sets a deadline 200 game ticks
 * ahead. tick then picks a new hover point around that light every 20 ticks until the moth is
 * tamed, leashed or the deadline passes, and stop forgets the light and halts navigation.
 */
package za.co.weldedor.nerocreatures.entity.luna;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.LightLayer;

import za.co.weldedor.nerocreatures.entity.ai.shared.CadenceTimer;

/**
 * A wild, unleashed moth samples nearby block light and hovers around the brightest
 * sample that is bright enough.
 */
public class MothGatherGoal extends Goal {

	/** Ticks between picking a new hover point around the light. */
	private static final int REFLUTTER_TICKS = 20;

	private final LumenMoth moth;
	/**
	 * Allows a scan at most once per GATHER_INTERVAL (100 ticks), judged from game time and the
	 * moth's id.
	 */
	private final CadenceTimer cadence = new CadenceTimer(MothRules.GATHER_INTERVAL);
	/**
	 * Parallel arrays reused on every scan: samples[i] is a position and levels[i] is its block
	 * light.
	 */
	private final BlockPos[] samples = new BlockPos[MothRules.GATHER_SAMPLES];
	private final int[] levels = new int[MothRules.GATHER_SAMPLES];

	private BlockPos light;
	private long until;
	private int reflutter;

	public MothGatherGoal(LumenMoth moth) {
		this.moth = moth;
		// Claims only movement, so goals that need other flags can run at the same time.
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		// Tame moths keep their lantern instead.
		if (moth.isTame() || moth.isLeashed() || !(moth.level() instanceof ServerLevel level)) {
			return false;
		}
		if (moth.farTick().skip(moth)) {
			return false;
		}
		if (!cadence.ready(level.getGameTime(), moth.getId())) {
			return false;
		}
		// Not under open sky in daylight.
		BlockPos origin = moth.blockPosition();
		if (level.isDarkOutside() || !level.canSeeSky(origin)) {
			int r = MothRules.GATHER_RADIUS;
			for (int i = 0; i < MothRules.GATHER_SAMPLES; i++) {
				// Offsets run from -12 to 12 on x and z and from -4 to 4 on y around the moth.
				BlockPos pos = origin.offset(
						moth.getRandom().nextInt(2 * r + 1) - r,
						moth.getRandom().nextInt(9) - 4,
						moth.getRandom().nextInt(2 * r + 1) - r);
				samples[i] = pos;
				// Unloaded positions count as 0, which is below the minimum of 10, so they are
				// never chosen.
				levels[i] = level.isLoaded(pos) ? level.getBrightness(LightLayer.BLOCK, pos) : 0;
			}
			// For example, levels {3, 12, 9, 14, 0, 14, 5, 7} give index 3: 14 is the highest, and
			// the tie at index 5 loses because only a strictly brighter sample replaces the best.
			int best = MothRules.bestLightIndex(levels, MothRules.MIN_ATTRACTING_LIGHT);
			if (best < 0) {
				return false;
			}
			light = samples[best].immutable();
			until = level.getGameTime() + MothRules.GATHER_HOVER_TICKS;
			return true;
		}
		return false;
	}

	@Override
	public void start() {
		// With reflutter at 0, the first tick decrements it to -1 and picks a hover point at once.
		reflutter = 0;
	}

	@Override
	public boolean canContinueToUse() {
		return light != null && !moth.isTame() && !moth.isLeashed()
				&& moth.level().getGameTime() < until;
	}

	@Override
	public void tick() {
		if (--reflutter > 0 || light == null) {
			return;
		}
		reflutter = REFLUTTER_TICKS;
		// The hover point lies within 2 blocks of the light's centre horizontally and from 0.5 up
		// to 2 blocks above its base.
		double x = light.getX() + 0.5 + (moth.getRandom().nextDouble() - 0.5) * 4.0;
		double y = light.getY() + 0.5 + moth.getRandom().nextDouble() * 1.5;
		double z = light.getZ() + 0.5 + (moth.getRandom().nextDouble() - 0.5) * 4.0;
		moth.getNavigation().moveTo(x, y, z, 1.0);
	}

	@Override
	public void stop() {
		// Clearing the light also makes canContinueToUse false until the next successful scan.
		light = null;
		moth.getNavigation().stop();
	}
}
