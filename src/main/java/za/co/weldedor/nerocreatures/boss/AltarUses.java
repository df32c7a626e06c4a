package za.co.weldedor.nerocreatures.boss;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.block.ApexAltarBlockEntity;

/**
 * The server-side ledger of the Apex Altar uses a player has started, kept in memory per
 * server and keyed by dimension and position.
 *
 * <p>A report reconciles the ledger against chunks that are actually loaded plus the fights
 * that are actually live: a loaded position without an altar dissolves its entry, while an
 * unloaded chunk vouches for nothing in either direction, so its uses are kept, and expiry
 * is the backstop for the dead.
 */
public final class AltarUses {

    /** How long a row may stay ready, in ticks, before it is dropped from reports. */
    public static final long EXPIRE_AFTER_READY_TICKS = 72_000L;

    /**
     * Most rows kept per player; past this the row with the earliest readiness gives way.
     */
    public static final int MAX_PER_PLAYER = 8;

    /** Stable strings for reconciliation reports. */
    public enum State {
        READY,
        COOLDOWN,
        FIGHTING;

        /**
         * Locale.ROOT keeps keys such as "cooldown" the same whatever the default locale is.
         */
        public String key() { return this.name().toLowerCase(Locale.ROOT); }
    }

    /**
     * What a report says about one slot: its number, its state, the seconds until it is ready,
     * and the last named boss.
     */
    public record Row(int index, State state, long readyInS, @Nullable String lastBoss) {}

    /**
     * The live observation a report consumes: whether the altar is verifiably present, its own
     * readiness, and whether the ledger's fight is live. {@code loaded=false} means we could
     * not see — the row is kept, not dropped.
     */
    public record Probe(boolean present, boolean loaded, long readyAt, boolean fightLive) {}

    public interface Prober {
        Probe probe(Identifier dimension, long pos, @Nullable UUID fight, long fallbackReadyAt);
    }

    private static final class Use {
        final Identifier dimension;
        final long pos;
        final int index;
        long readyAt;
        @Nullable UUID fight;
        @Nullable String lastBoss;

        Use(Identifier dimension, long pos, int index) {
            this.dimension = dimension;
            this.pos = pos;
            this.index = index;
        }
    }

    /** Every player's uses with their slot numbers. */
    public static final class Table {
        private final Map<UUID, List<Use>> uses = new HashMap<>();

        /**
         * Records a confirmed arm. Re-arming the same block updates it in place rather than
         * adding a second row, and keeps its number.
         */
        public int noteSummon(UUID player, Identifier dimension, long pos, long readyAt,
                @Nullable UUID fight, @Nullable String bossId) {
            List<Use> list = this.uses.computeIfAbsent(player, p -> new ArrayList<>());
            for (Use use : list) {
                // A row is identified by dimension plus packed position. Re-arming the same block
                // overwrites readiness, fight and boss but keeps the slot.
                if (use.dimension.equals(dimension) && use.pos == pos) {
                    use.readyAt = readyAt;
                    use.fight = fight;
                    use.lastBoss = bossId;
                    return use.index;
                }
            }
            // At the cap, the row with the earliest readiness is evicted before adding. On a tie
            // the first in list order goes, which is the lowest slot number because the list is
            // kept sorted. The list is non-empty here, so oldest is never null.
            if (list.size() >= MAX_PER_PLAYER) {
                Use oldest = null;
                for (Use use : list) {
                    if (oldest == null || use.readyAt < oldest.readyAt) {
                        oldest = use;
                    }
                }
                list.remove(oldest);
            }
            // A new row takes the lowest free number, so a slot freed by eviction or pruning is
            // reused.
            Use use = new Use(dimension, pos, smallestFreeIndex(list));
            use.readyAt = readyAt;
            use.fight = fight;
            use.lastBoss = bossId;
            list.add(use);
            // Keeping the list sorted by slot is what lets rows and export come out in slot order
            // without sorting again.
            list.sort((a, b) -> Integer.compare(a.index, b.index));
            return use.index;
        }

        /**
         * The player's uses verified against the world, with expiry applied. Only a loaded
         * position without an altar prunes; unloaded vouches for nothing; order is by slot number.
         */
        public List<Row> rows(UUID player, long now, Prober probe) {
            List<Use> list = this.uses.get(player);
            if (list == null) {
                return List.of();
            }
            List<Row> out = new ArrayList<>(list.size());
            Iterator<Use> it = list.iterator();
            while (it.hasNext()) {
                Use use = it.next();
                Probe seen = probe.probe(use.dimension, use.pos, use.fight, use.readyAt);
                // Only a position that is loaded and has no altar removes the row. An unloaded
                // chunk keeps it, and a missing dimension is reported as loaded and absent, so its
                // row goes too.
                if (seen.loaded() && !seen.present()) {
                    it.remove();
                    continue;
                }
                // The altar's own readiness is taken only when it was actually seen. Otherwise the
                // ledger keeps its last value.
                if (seen.loaded()) {
                    use.readyAt = seen.readyAt();
                }
                State state = stateOf(now, use.readyAt, seen.fightLive());
                // Expiry applies only to READY rows. 72,000 ticks is 3,600 seconds, or one hour at
                // 20 ticks per second, past readiness. Cooling and fighting rows are never expired
                // here.
                if (state == State.READY && now - use.readyAt > EXPIRE_AFTER_READY_TICKS) {
                    it.remove();
                    continue;
                }
                // Cooldown is reported in whole seconds, rounded up at 20 ticks per second, so a
                // row never shows 0 while still cooling. For example, 21 ticks left gives (21 +
                // 19) / 20 = 2 seconds, and 20 ticks gives 1.
                long readyIn = state == State.COOLDOWN ? Math.max(0L, (use.readyAt - now + 19L) / 20L) : 0L;
                out.add(new Row(use.index, state, readyIn, use.lastBoss));
            }
            // The player's entry is dropped once empty, so players() counts only players who still
            // have rows.
            if (list.isEmpty()) {
                this.uses.remove(player);
            }
            return out;
        }

        public boolean forget(UUID player) {
            return this.uses.remove(player) != null;
        }

        public int players() {
            return this.uses.size();
        }

        /**
         * Slot numbers and coordinates of a player's uses. Read-only; ready_at is the game time
         * at which the altar is ready.
         */
        public JsonArray export(UUID player) {
            JsonArray out = new JsonArray();
            for (Use use : this.uses.getOrDefault(player, List.of())) {
                BlockPos pos = BlockPos.of(use.pos);
                JsonObject row = new JsonObject();
                row.addProperty("index", use.index);
                row.addProperty("dimension", use.dimension.toString());
                row.addProperty("x", pos.getX());
                row.addProperty("y", pos.getY());
                row.addProperty("z", pos.getZ());
                row.addProperty("ready_at", use.readyAt);
                if (use.lastBoss != null) {
                    row.addProperty("last_boss", use.lastBoss);
                }
                out.add(row);
            }
            return out;
        }

        /**
         * The first positive number not held by a surviving row, filling any hole a removal
         * has left behind.
         */
        private static int smallestFreeIndex(List<Use> list) {
            // This always returns. The list holds at most MAX_PER_PLAYER rows, so some number from
            // 1 to MAX_PER_PLAYER + 1 is free.
            for (int candidate = 1; ; candidate++) {
                boolean taken = false;
                for (Use use : list) {
                    if (use.index == candidate) {
                        taken = true;
                        break;
                    }
                }
                if (!taken) {
                    return candidate;
                }
            }
        }
    }

    /**
     * One altar's state at its own readiness: a live fight wins whatever the readiness says,
     * a passed readiness is a usable altar, and everything before it is the cooldown ticking.
     */
    public static State stateOf(long now, long readyAt, boolean fightLive) {
        // A live fight outranks readiness.
        if (fightLive) {
            return State.FIGHTING;
        }
        // Reaching readyAt exactly counts as READY.
        return now < readyAt ? State.COOLDOWN : State.READY;
    }

    // The live table, replaced by a fresh one whenever a different server asks for it.
    private static Table table = new Table();
    private static @Nullable MinecraftServer tableServer;

    private AltarUses() {}

    private static Table table(MinecraftServer server) {
        // The server is compared by identity. A different server instance starts an empty ledger,
        // and nothing carries over from the previous one.
        if (tableServer != server) {
            tableServer = server;
            table = new Table();
        }
        return table;
    }

    public static void noteSummon(ServerLevel level, BlockPos pos, UUID player, long readyAt,
            @Nullable UUID fight, Identifier bossId) {
        // The boss id is stored as its string form.
        table(level.getServer()).noteSummon(player, level.dimension().identifier(), pos.asLong(),
                readyAt, fight, bossId.toString());
    }

    /** The player's own uses, verified against the world: entries found absent or long expired are pruned. */
    public static List<Row> rows(MinecraftServer server, UUID player) {
        // All dimensions are judged against overworld game time, the same clock the readiness
        // values are compared with.
        long now = server.overworld().getGameTime();
        return table(server).rows(player, now,
                (dimension, pos, fight, readyAt) -> probe(server, dimension, pos, fight, readyAt));
    }

    /**
     * Forgets everything a player has started with an altar. Other players' uses are untouched.
     */
    public static void forget(UUID player) {
        // This acts on whichever table is current and never switches it to another server.
        table.forget(player);
    }

    /** The rows recorded for a player, as JSON. */
    public static JsonArray export(MinecraftServer server, UUID player) {
        return table(server).export(player);
    }

    /**
     * The world as it stands right now: a missing dimension or a loaded position without an
     * altar counts as absent, while an unloaded chunk answers loaded=false so the table keeps
     * the use rather than guessing.
     */
    private static Probe probe(MinecraftServer server, Identifier dimension, long packed,
            @Nullable UUID fight, long readyAt) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, dimension));
        BlockPos pos = BlockPos.of(packed);
        boolean live = fightLive(server, fight);
        if (level == null) {
            return new Probe(false, true, readyAt, false);
        }
        if (!level.isLoaded(pos)) {
            // Unloaded still reports the global fight status, so a running fight shows as FIGHTING
            // even when its altar is out of view.
            return new Probe(true, false, readyAt, live);
        }
        if (level.getBlockEntity(pos) instanceof ApexAltarBlockEntity altar) {
            // The fight counts only if the altar still holds the ledger's fight. An altar re-armed
            // with another fight reports not fighting.
            return new Probe(true, true, altar.readyAt(), live && fight != null && fight.equals(altar.fight()));
        }
        return new Probe(false, true, readyAt, false);
    }

    /**
     * Whether this specific fight is unanswered: still running, or still holding participants'
     * contributions.
     */
    private static boolean fightLive(MinecraftServer server, @Nullable UUID fight) {
        if (fight == null) {
            return false;
        }
        for (BossController controller : BossFights.active()) {
            if (fight.equals(controller.fightId())) {
                return true;
            }
        }
        // A fight with no running controller still counts as live while any participant
        // contributions remain recorded for it.
        return BossContributionState.get(server).participantCount(fight) > 0;
    }
}
