/*
 * Keeps a world-saved ledger of damage dealt: fight id to player id to total damage.
 * BossController writes to it through record and join while a fight runs, and clears a fight's
 * rows when that fight ends. The readers report who took part and each player's fraction of the
 * total. One instance per server lives in the overworld's data storage, and every change calls
 * setDirty so the ledger is written on the next save.
 */
package za.co.weldedor.nerocreatures.boss;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * The damage each player has dealt in each fight, per server and saved with the world. A fight's
 * rows stay while its boss is only unloaded and are cleared when the fight ends.
 */
public final class BossContributionState extends SavedData {

    /**
     * UUIDs are stored as their string form, so they can serve as map keys in the saved data.
     */
    private static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    /**
     * Damage is written as a double and read back as a float, and the map is nested: the outer key
     * is the fight, the inner key the player.
     */
    private static final Codec<Map<UUID, Map<UUID, Float>>> FIGHTS = Codec.unboundedMap(UUID_CODEC,
            Codec.unboundedMap(UUID_CODEC, Codec.DOUBLE.xmap(Double::floatValue, Float::doubleValue)));
    /**
     * Encoding writes only the fights map; decoding passes through the copying constructor below.
     */
    public static final Codec<BossContributionState> CODEC =
            FIGHTS.xmap(BossContributionState::new, state -> state.fights);

    /**
     * The no-argument constructor supplies an empty ledger when the world has none saved yet.
     */
    private static final SavedDataType<BossContributionState> TYPE =
            new SavedDataType<>("nerocreatures_boss_contribution", BossContributionState::new, CODEC);

    /** Fight id to player id to damage dealt. */
    private final Map<UUID, Map<UUID, Float>> fights = new LinkedHashMap<>();

    public BossContributionState() {
    }

    private BossContributionState(Map<UUID, Map<UUID, Float>> saved) {
        // The inner maps are copied into new LinkedHashMaps, so record and join can change them
        // whatever kind of map the decoder produced.
        saved.forEach((fight, players) -> this.fights.put(fight, new LinkedHashMap<>(players)));
    }

    /** The server's state, kept in the overworld's data storage. */
    public static BossContributionState get(MinecraftServer server) {
        // Every dimension goes through the overworld, so the whole server shares a single ledger.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** Adds damage to the player's tally in the fight. */
    public void record(UUID fight, UUID player, float damage) {
        // merge adds to an existing tally: a hit of 5 and then one of 3 leaves 8.
        this.fights.computeIfAbsent(fight, f -> new LinkedHashMap<>()).merge(player, damage, Float::sum);
        setDirty();
    }

    /** The player takes part in the fight without having dealt damage yet. */
    public void join(UUID fight, UUID player) {
        // putIfAbsent keeps any damage already recorded, so joining after hitting changes nothing,
        // although the state is still marked dirty.
        this.fights.computeIfAbsent(fight, f -> new LinkedHashMap<>()).putIfAbsent(player, 0.0F);
        setDirty();
    }

    /** Forgets the fight's rows. */
    public void clear(UUID fight) {
        // The state is marked dirty only when a fight was actually removed.
        if (this.fights.remove(fight) != null) {
            setDirty();
        }
    }

    public Set<UUID> participants(UUID fight) {
        // The set is a copy, so the caller may iterate it while the fight is being cleared.
        return Set.copyOf(this.fights.getOrDefault(fight, Map.of()).keySet());
    }

    public int participantCount(UUID fight) {
        return this.fights.getOrDefault(fight, Map.of()).size();
    }

    public boolean isParticipant(UUID fight, UUID player) {
        return this.fights.getOrDefault(fight, Map.of()).containsKey(player);
    }

    public float damageOf(UUID fight, UUID player) {
        return this.fights.getOrDefault(fight, Map.of()).getOrDefault(player, 0.0F);
    }

    /** The player's part of all damage dealt in the fight, 0 to 1; 0 before anyone has hit. */
    public float shareOf(UUID fight, UUID player) {
        // Example: players with 30 and 10 damage give the first one 30 / 40 = 0.75 and the second
        // 0.25.
        float total = 0.0F;
        for (float damage : this.fights.getOrDefault(fight, Map.of()).values()) {
            total += damage;
        }
        return total > 0.0F ? damageOf(fight, player) / total : 0.0F;
    }

    /** The fights the player takes part in, with their damage and share. */
    public JsonElement export(UUID player) {
        JsonArray out = new JsonArray();
        // shareOf sums the whole fight again for every row it exports.
        this.fights.forEach((fight, players) -> {
            if (players.containsKey(player)) {
                JsonObject row = new JsonObject();
                row.addProperty("fight", fight.toString());
                row.addProperty("damage", players.get(player));
                row.addProperty("share", shareOf(fight, player));
                out.add(row);
            }
        });
        return out;
    }
}
