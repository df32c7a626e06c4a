/*
 * Turns creature events into neroLink notification JSON, kept per server and per owner. eggHatched
 * and petStateChanged build a body from the species name and call push, which appends it to a
 * bounded queue in that server's Outbox. drain later removes and returns that queue. The hurt
 * debounce also lives in the Outbox, so its memory is separate for each server.
 */
package za.co.weldedor.nerocreatures.link;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.data.OwnedCreature;

/**
 * Game events that become neroLink pushes for a creature's owner: a hatched egg, a pet that died
 * and a pet that is badly hurt (once per {@link CreatureLinkRules#HURT_DEBOUNCE_MS}, never for
 * the owner's own blows). Each push is a {@link CreatureLinkRules#notify} document, queued in the
 * server's outbox under the owner's UUID until the link layer {@link #drain drains} it. Other
 * states (tamed, released, deployed) carry no notification text and push nothing.
 */
public final class CreatureLinkEvents {

    /** Most pushes kept per player; the oldest go first. */
    private static final int MAX_QUEUED = 32;

    /**
     * Per-server state: pending pushes keyed by owner UUID, and the hurt debounce. Both are
     * created together on first use.
     */
    private static final class Outbox {
        final Map<UUID, Deque<JsonObject>> pushes = new HashMap<>();
        final CreatureLinkRules.HurtDebounce hurt = new CreatureLinkRules.HurtDebounce();
    }

    /** Weak keys on the server, so an outbox does not outlive it. */
    private static final Map<MinecraftServer, Outbox> OUTBOXES = new WeakHashMap<>();

    private CreatureLinkEvents() {}

    public static void eggHatched(ServerLevel level, @Nullable UUID owner, EntityType<?> type) {
        // An egg with no owner pushes nothing.
        if (owner != null) {
            push(level.getServer(), owner, CreatureLinkRules.hatchedBody(name(type)));
        }
    }

    public static void petStateChanged(ServerLevel level, UUID owner, Entity creature,
                                       OwnedCreature.Kind kind, String state) {
        MinecraftServer server = level.getServer();
        switch (state) {
            case "died" -> push(server, owner, CreatureLinkRules.diedBody(name(creature.getType())));
            case "hurt" -> {
                // The max-health check keeps the ratio finite. At 4 of 20 health the ratio is 0.2,
                // which isBadlyHurt then judges.
                if (creature instanceof LivingEntity living && living.getMaxHealth() > 0f
                        && CreatureLinkRules.isBadlyHurt(living.getHealth() / living.getMaxHealth())) {
                    LivingEntity attacker = living.getLastHurtByMob();
                    // A creature with no recorded attacker counts as not hurt by its owner.
                    boolean byOwner = attacker != null && owner.equals(attacker.getUUID());
                    // The debounce receives the creature's UUID, the owner flag and the current
                    // wall-clock time in milliseconds.
                    if (outbox(server).hurt.shouldAlert(creature.getUUID(), byOwner, System.currentTimeMillis())) {
                        push(server, owner, CreatureLinkRules.hurtBody(name(creature.getType())));
                    }
                }
            }
            default -> {
                // No notification text for this state.
            }
        }
    }

    /** Takes every push queued for {@code player}, oldest first. */
    public static List<JsonObject> drain(MinecraftServer server, UUID player) {
        // Removing the entry empties the queue and frees its map slot, so an owner with nothing
        // queued gets an empty list.
        Deque<JsonObject> queued = outbox(server).pushes.remove(player);
        // List.copyOf keeps the deque's head-to-tail order, which is oldest first.
        return queued == null ? List.of() : List.copyOf(queued);
    }

    private static void push(MinecraftServer server, UUID owner, String body) {
        // An owner's deque is created on that owner's first push.
        Deque<JsonObject> queue = outbox(server).pushes.computeIfAbsent(owner, o -> new ArrayDeque<>());
        // With 32 queued, the 33rd push drops the oldest first, so no queue grows past MAX_QUEUED.
        if (queue.size() >= MAX_QUEUED) {
            queue.removeFirst();
        }
        queue.addLast(CreatureLinkRules.notify(body));
    }

    private static Outbox outbox(MinecraftServer server) {
        // The Outbox is created lazily, so a new server instance starts with no queued pushes and
        // a fresh debounce.
        return OUTBOXES.computeIfAbsent(server, s -> new Outbox());
    }

    private static String name(EntityType<?> type) {
        // The display name comes from the entity type's registry key.
        return CreatureLinkJson.speciesName(EntityType.getKey(type));
    }
}
