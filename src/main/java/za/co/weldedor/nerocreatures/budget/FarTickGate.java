package za.co.weldedor.nerocreatures.budget;

import net.minecraft.world.entity.Mob;

import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.world.CreatureOwners;

/**
 * Far-from-player throttle: a mob's per-tick work is skipped on a stable subset of ticks while
 * no player is near. Off at interval 1 or below, and server-only.
 */
public final class FarTickGate {

    /** Re-check interval for the far/near classification. */
    static final int RECHECK_TICKS = 20;

    private boolean far;
    /**
     * Starts at the minimum so the first call always classifies.
     */
    private long nextCheck = Long.MIN_VALUE;

    /** @return true when this tick's work should be skipped. */
    public boolean skip(Mob mob) {
        if (mob.level().isClientSide()) return false;
        int interval = NeroCreaturesConfig.FAR_TICK_INTERVAL.get();
        if (interval <= 1) return false; // gate disabled: no checks done
        long now = mob.level().getGameTime();
        // Also re-check when game time has moved backwards, so a stale far state is not kept.
        if (now >= nextCheck || now < nextCheck - RECHECK_TICKS) {
            far = isFarNow(mob);
            // The low three id bits add 0..7 ticks, spreading rechecks across eight offsets.
            nextCheck = now + RECHECK_TICKS + (mob.getId() & 7); // stagger rechecks
        }
        return shouldSkip(far, now, mob.getId(), interval);
    }

    /** The result of the last far/near classification. */
    public boolean isFar() {
        return far;
    }

    /** Targeting, leashed, ridden, riding or owned mobs never count as far. */
    private static boolean isFarNow(Mob mob) {
        if (mob.getTarget() != null || mob.isLeashed() || mob.isVehicle() || mob.isPassenger()
                || CreatureOwners.ownerUuid(mob) != null) {
            return false;
        }
        double distance = NeroCreaturesConfig.FAR_TICK_DISTANCE.get();
        return !mob.level().hasNearbyAlivePlayer(mob.getX(), mob.getY(), mob.getZ(), distance);
    }

    /**
     * The pure core: skip exactly (interval - 1) of every {@code interval} consecutive ticks,
     * phased per mob by entity id so a herd does not step in lockstep.
     * Near, or interval ≤ 1: never skip.
     */
    static boolean shouldSkip(boolean far, long gameTime, int entityId, int interval) {
        if (!far || interval <= 1) return false;
        // floorMod keeps the result non-negative for negative sums. For example, with interval 4
        // and id 5, work runs only at game times 3, 7, 11 and so on.
        return Math.floorMod(gameTime + entityId, (long) interval) != 0;
    }
}
