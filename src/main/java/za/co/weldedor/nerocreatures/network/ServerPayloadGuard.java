package za.co.weldedor.nerocreatures.network;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.world.CreatureOwners;

/**
 * The shared gate every client-originated creature payload passes before it
 * may touch an entity.
 *
 * <p>Payloads are server-bound input, and any client can emit any packet at
 * any time. So the rule is not "the id they sent matches an entity" -- it is
 * <b>the sender may act, the entity is one of theirs, and they are near enough
 * to touch it</b>, with a per-player rate limit on top.
 */
public final class ServerPayloadGuard {

    /** Default reach for a creature action, in blocks. */
    public static final double DEFAULT_REACH = 8.0D;
    /** Length of a rate window, in ticks. */
    public static final int WINDOW_TICKS = 20;
    /** Actions allowed per window per player before the guard starts dropping. */
    public static final int MAX_PER_WINDOW = 20;

    /** Why a payload was refused. */
    public enum Verdict {
        OK,
        SENDER_UNUSABLE,
        RATE_LIMITED,
        NO_ENTITY,
        NOT_OWNER,
        OUT_OF_REACH
    }

    /**
     * Weak keys let a player's window go away with the player object. The map is not synchronized,
     * so calls must come from one thread at a time.
     */
    private static final Map<ServerPlayer, RateWindow> RATE = new WeakHashMap<>();

    private ServerPayloadGuard() {
    }

    /**
     * Resolve {@code entityId} as a creature only {@code player} may command.
     *
     * @return the entity, or {@code null} if any check failed. Every failure
     *         mode gives the same answer.
     */
    @Nullable
    public static <E extends Entity> E ownedEntity(ServerPlayer player, int entityId, double reach, Class<E> type) {
        // Every step runs and feeds a flag, and decide picks the first failure. A failed check
        // therefore only changes the verdict, never which value is returned.
        boolean usable = senderUsable(player);
        // A slot is taken only for usable senders, but before the entity lookup. Lookups for
        // missing or foreign entities still use it up.
        boolean rateOk = usable && acquire(player);
        Entity found = rateOk ? player.level().getEntity(entityId) : null;
        // Dead entities and entities of the wrong class count as absent.
        boolean present = found != null && found.isAlive() && type.isInstance(found);
        UUID owner = present ? CreatureOwners.ownerUuid(found) : null;
        // An entity with no owner UUID is never owned by anyone.
        boolean owned = owner != null && owner.equals(player.getUUID());
        // Without ownership, MAX_VALUE makes any reach check fail.
        double distSqr = owned ? player.distanceToSqr(found) : Double.MAX_VALUE;
        Verdict verdict = decide(usable, rateOk, present, owned, distSqr, reach);
        return verdict == Verdict.OK ? type.cast(found) : null;
    }

    /** Untyped convenience for handlers that don't care what they own. */
    @Nullable
    public static Entity ownedEntity(ServerPlayer player, int entityId, double reach) {
        return ownedEntity(player, entityId, reach, Entity.class);
    }

    /**
     * Whether {@code player} may act now: usable and within the rate limit.
     * For payloads that carry no entity but still act on the server.
     */
    public static boolean senderMayAct(ServerPlayer player) {
        // Success consumes one rate-limit slot.
        return senderUsable(player) && acquire(player);
    }

    /**
     * The guard's whole decision, side effects stripped out: the first failing
     * check wins. A non-positive reach never passes the reach check.
     */
    static Verdict decide(boolean senderUsable, boolean rateOk, boolean entityPresent,
                          boolean ownedBySender, double distanceSqr, double reach) {
        if (!senderUsable) {
            return Verdict.SENDER_UNUSABLE;
        }
        if (!rateOk) {
            return Verdict.RATE_LIMITED;
        }
        if (!entityPresent) {
            return Verdict.NO_ENTITY;
        }
        if (!ownedBySender) {
            return Verdict.NOT_OWNER;
        }
        // The boundary is inclusive: a reach of 8.0 allows a squared distance up to 64.0.
        if (reach > 0.0D && !(distanceSqr > reach * reach)) {
            return Verdict.OK;
        }
        return Verdict.OUT_OF_REACH;
    }

    private static boolean senderUsable(ServerPlayer player) {
        return player != null && player.isAlive() && !player.isRemoved() && !player.isSpectator();
    }

    private static boolean acquire(ServerPlayer player) {
        // A player's window is created on their first action.
        RateWindow window = RATE.computeIfAbsent(player, p -> new RateWindow(WINDOW_TICKS, MAX_PER_WINDOW));
        return window.tryAcquire(player.level().getGameTime());
    }

    /** Fixed-window counter; the {@code now < windowStart} arm handles a clock jump. */
    static final class RateWindow {
        private final int windowTicks;
        private final int max;
        /**
         * Long.MIN_VALUE marks a window never started. It is tested first in tryAcquire, so now -
         * windowStart is never computed against it and cannot overflow.
         */
        private long windowStart = Long.MIN_VALUE;
        private int used;

        RateWindow(int windowTicks, int max) {
            this.windowTicks = windowTicks;
            this.max = max;
        }

        boolean tryAcquire(long now) {
            // The window starts at the first call, not on a tick boundary. With 20 ticks and a
            // start at tick 100, calls through tick 119 share it and tick 120 opens a new one.
            if (windowStart == Long.MIN_VALUE || now - windowStart >= windowTicks || now < windowStart) {
                windowStart = now;
                used = 0;
            }
            // A refused call does not increment used. The 21st call within a 20-call window
            // returns false, and later calls keep failing until the window resets.
            if (used >= max) {
                return false;
            }
            used++;
            return true;
        }
    }
}
