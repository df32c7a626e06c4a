package za.co.weldedor.nerocreatures.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import za.co.weldedor.nerocreatures.telemetry.NeroCreaturesTelemetry;

/**
 * The server-side registry for {@link CreatureActionPayload}.
 *
 * <p>Every action goes through {@link ServerPayloadGuard} before its handler
 * runs, so handlers only ever see an entity the sender owns and is near.
 */
public final class CreatureActions {

    /** Sit. */
    public static final int PET_SIT = 0;
    /** Follow the owner. */
    public static final int PET_FOLLOW = 1;
    /** Guard. */
    public static final int PET_GUARD = 2;
    /** Open the mount's panniers. */
    public static final int MOUNT_OPEN_PANNIERS = 16;
    /** Remove the mount's saddle. */
    public static final int MOUNT_UNSADDLE = 17;

    @FunctionalInterface
    public interface Handler<E extends Entity> {
        void handle(ServerPlayer player, E entity);
    }

    /**
     * One registered action: what the target must be, and how close the sender
     * has to be.
     */
    private record Entry<E extends Entity>(Class<E> type, double reach, Handler<E> handler) {
    }

    /**
     * Keyed by wire action id. The concurrent map keeps registration and lookup consistent across
     * threads.
     */
    private static final Map<Integer, Entry<?>> ACTIONS = new ConcurrentHashMap<>();

    private CreatureActions() {
    }

    /** Register {@code handler} for {@code id}. First registration owns the id. */
    public static <E extends Entity> void register(int id, Class<E> type, double reach, Handler<E> handler) {
        if (id < 0) {
            throw new IllegalArgumentException("Negative creature action id " + id);
        }
        // putIfAbsent checks and inserts in one step, so two racing registrations of the same id
        // cannot both succeed.
        Entry<?> previous = ACTIONS.putIfAbsent(id, new Entry<>(type, reach, handler));
        if (previous != null) {
            throw new IllegalStateException("Creature action id " + id + " is already registered");
        }
    }

    public static boolean isRegistered(int id) {
        return ACTIONS.containsKey(id);
    }

    static void handle(CreatureActionPayload payload, ServerPlayer player) {
        Entry<?> entry = ACTIONS.get(payload.action());
        // Unknown ids are dropped before the guard, so they are not reported and do not use the
        // sender's rate limit.
        if (entry == null) {
            return;
        }
        dispatch(entry, payload, player);
    }

    /**
     * The generic helper captures the entry's wildcard type, so the guard's cast and the handler
     * agree on E.
     */
    private static <E extends Entity> void dispatch(Entry<E> entry, CreatureActionPayload payload,
                                                    ServerPlayer player) {
        // The guard also takes a rate-limit slot. A registered action counts against the limit
        // even when the target check then fails.
        E target = ServerPayloadGuard.ownedEntity(player, payload.entityId(), entry.reach(), entry.type());
        if (target == null) {
            return;
        }
        // Only RuntimeException is caught; Errors from a handler propagate.
        try {
            entry.handler().handle(player, target);
        } catch (RuntimeException e) {
            // A throwing handler must not propagate; report it instead.
            NeroCreaturesTelemetry.captureHandledException(e, "network", "creature_action " + payload.action());
        }
    }
}
