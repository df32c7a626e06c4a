package za.co.weldedor.nerocreatures.link;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules;
import za.co.weldedor.nerocreatures.boss.AltarUses;
import za.co.weldedor.nerocreatures.boss.BossContributionState;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;

/** NeroCreatures → neroLink JSON shaping for the bestiary, pets and bosses views. Callers supply
 *  the game state through plain data interfaces and records. */
public final class CreatureLinkJson {
    public static final int MAX_NAME = 64;
    public static final int MAX_TEXT = 220;
    public static final int MAX_DROPS = 8;

    /** The per-pet command vocabulary. */
    public static final List<String> REMOTE_COMMANDS = List.of("follow", "stay", "sit");

    /** The pets call's param that scopes it to one pet. */
    public static final String PARAM_PET = "pet";

    private CreatureLinkJson() {
    }

    /** What the bestiary needs from the save, supplied by the caller. */
    public interface BestiaryData {
        /** Whether the player is connected. */
        boolean online();

        /** Known tier; NONE rows carry only their identity fields. */
        BestiaryRules.Tier tier(BestiaryCatalog.Entry entry);

        /** Kill count; negative values are floored to 0 by the builder. */
        long kills(BestiaryCatalog.Entry entry);

        /** Owned count; the builder clamps it to [0, 9999]. */
        int owned(BestiaryCatalog.Entry entry);

        /** Study goal; the builder clamps it to [1, 1000]. */
        int goal(BestiaryCatalog.Entry entry);

        /** Spawn information for the entry. */
        JsonArray spawns(BestiaryCatalog.Entry entry);
    }

    /**
     * Builds the bestiary document with one row per catalog entry, in catalog order. total_kills
     * and species_killed are written only while the player is online.
     */
    public static JsonObject bestiary(final BestiaryData data, final boolean spawnsEnabled) {
        final boolean online = data.online();
        final JsonArray creatures = new JsonArray();
        long totalKills = 0L;
        int speciesKilled = 0;
        for (final BestiaryCatalog.Entry entry : BestiaryCatalog.entries()) {
            // An offline player reads as zero kills for every entry, so the totals, "killed" and
            // kill-based study progress all see 0. Negative counts are floored to 0 so they cannot
            // lower the total.
            final long kills = online ? Math.max(0L, data.kills(entry)) : 0L;
            totalKills += kills;
            if (kills > 0L) speciesKilled++;
            creatures.add(bestiaryRow(data, entry, online, kills));
        }
        final JsonObject root = new JsonObject();
        // Schema version 2 is shared by the bestiary, pets and bosses documents.
        root.addProperty("schema_version", 2);
        root.addProperty("player_online", online);
        if (online) {
            // The total is summed as a long across all entries and then capped at
            // Integer.MAX_VALUE.
            root.addProperty("total_kills", Math.min(Integer.MAX_VALUE, totalKills));
            root.addProperty("species_killed", speciesKilled);
        }
        root.addProperty("spawns_enabled", spawnsEnabled);
        root.add("creatures", creatures);
        return root;
    }

    private static JsonObject bestiaryRow(final BestiaryData data, final BestiaryCatalog.Entry entry,
                                          final boolean online, final long kills) {
        final String id = entry.id();
        final BestiaryRules.Tier tier = data.tier(entry);
        final JsonObject row = new JsonObject();
        row.addProperty("id", "nerocreatures:" + id);
        row.addProperty("habitat", entry.habitat().id());
        row.addProperty("kind", entry.kind().key());
        row.addProperty("tier", tier.ordinal());
        if (tier == BestiaryRules.Tier.NONE) return row; // unknown species carry only identity fields

        row.addProperty("name", LinkText.clip(LinkText.speciesName(id), MAX_NAME));
        row.addProperty("translation_key", "entity.nerocreatures." + id);
        if (online) {
            // The display is capped at 9,999,999, but study progress below still receives the
            // uncapped count.
            row.addProperty("killed", Math.min(9_999_999L, kills));
        }
        row.add("spawns", data.spawns(entry));
        text(row, "ability", "bestiary.nerocreatures." + id + ".ability");
        // Weakness is only disclosed at the studied tier.
        if (tier == BestiaryRules.Tier.STUDIED) {
            text(row, "weakness", "bestiary.nerocreatures." + id + ".weakness");
        }
        if (entry.overworld()) {
            text(row, "also", "bestiary.nerocreatures." + id + ".also");
        }
        final JsonArray drops = new JsonArray();
        for (final String item : entry.drops()) {
            // At most MAX_DROPS (8) drops are listed. Any further entries are left out without
            // notice.
            if (drops.size() >= MAX_DROPS) break;
            // This strips the namespace, so "nerocreatures:fang" becomes "fang". An item with no
            // ':' has indexOf -1, and substring(0) keeps it whole.
            final String path = item.substring(item.indexOf(':') + 1);
            final JsonObject drop = new JsonObject();
            drop.addProperty("item", item);
            drop.addProperty("name", LinkText.clip(LinkText.itemName(path), MAX_NAME));
            // "use" is optional. It is absent when LinkText has no line for the key.
            LinkText.get("bestiary.nerocreatures.drop." + path + ".use")
                    .ifPresent(use -> drop.addProperty("use", LinkText.clip(use, MAX_TEXT)));
            drops.add(drop);
        }
        row.add("drops", drops);

        // Study progress is shown when studied, for non-kill study kinds, or while the player is
        // online; kill-study entries of an offline player below the studied tier omit it.
        final BestiaryRules.StudyKind study = BestiaryRules.studyKind(entry.kind());
        final boolean studied = tier == BestiaryRules.Tier.STUDIED;
        if (studied || study != BestiaryRules.StudyKind.KILLS || online) {
            // The goal is clamped to [1, 1000], so 0 becomes 1 and 5000 becomes 1000. The goal is
            // never below 1.
            final int goal = Math.max(1, Math.min(1000, data.goal(entry)));
            final JsonObject progress = new JsonObject();
            progress.addProperty("kind", study.name().toLowerCase(Locale.ROOT));
            progress.addProperty("progress", BestiaryRules.progress(study, goal, kills, studied));
            progress.addProperty("goal", goal);
            row.add("study", progress);
        }
        if (entry.ownable()) {
            // Only ownable entries carry "owned". The value is clamped, so -3 becomes 0 and 12000
            // becomes 9999.
            row.addProperty("owned", Math.max(0, Math.min(9999, data.owned(entry))));
        }
        entry.sigil().ifPresent(sigil -> row.addProperty("sigil", LinkText.clip(LinkText.itemName(sigil), MAX_NAME)));
        return row;
    }

    /**
     * The member is added only when the key resolves to text, clipped to MAX_TEXT (220)
     * characters.
     */
    private static void text(final JsonObject row, final String member, final String key) {
        LinkText.get(key).ifPresent(line -> row.addProperty(member, LinkText.clip(line, MAX_TEXT)));
    }

    /** Live state of one owned creature, supplied by the caller. */
    public record Live(boolean loaded, float health, float maxHealth, @Nullable String command,
                       List<String> traits, boolean saddled, double stamina, boolean baby,
                       long breedReadyInS, long hatchInS) {
        /**
         * Negative stamina and timers mean "absent", and petRow omits them. With loaded false,
         * petRow writes no live fields at all.
         */
        public static final Live UNLOADED =
                new Live(false, 0f, 0f, null, List.of(), false, -1.0, false, -1L, -1L);

        /** An egg's state: loaded plus its seconds-to-hatch; everything else stays absent. */
        public static Live egg(final long hatchInS) {
            return new Live(true, 0f, 0f, null, List.of(), false, -1.0, false, -1L, hatchInS);
        }

        /** The current command, or null when there is none. */
        public @Nullable String command() {
            return command;
        }
    }

    /** The pets call for the whole roster: one row per owned entry plus the used/max caps per kind. */
    public static JsonObject pets(final CreatureOwnershipState ownership, final UUID requester,
                                  final Function<OwnedCreature, Live> live, final boolean online,
                                  final ToIntFunction<OwnedCreature.Kind> caps) {
        return pets(ownership, requester, live, online, caps, null);
    }

    /** @param pet null serves the whole roster; a UUID string serves that entry alone, or an empty
     *  pets array when the requester owns no such entry or the string is not a UUID. */
    public static JsonObject pets(final CreatureOwnershipState ownership, final UUID requester,
                                  final Function<OwnedCreature, Live> live, final boolean online,
                                  final ToIntFunction<OwnedCreature.Kind> caps,
                                  final @Nullable String pet) {
        final JsonArray rows = new JsonArray();
        for (final OwnedCreature creature : ownership.owned(requester)) {
            // The pet param filters rows only. The caps below always count the requester's whole
            // roster.
            if (!selects(pet, creature.entity())) continue;
            rows.add(petRow(creature, live.apply(creature)));
        }
        final JsonObject capsJson = new JsonObject();
        // Every caps object carries all four kinds in a fixed order, each as used/max.
        capsJson.add("pets", cap(ownership.count(requester, OwnedCreature.Kind.PET),
                caps.applyAsInt(OwnedCreature.Kind.PET)));
        capsJson.add("mounts", cap(ownership.count(requester, OwnedCreature.Kind.MOUNT),
                caps.applyAsInt(OwnedCreature.Kind.MOUNT)));
        capsJson.add("drones", cap(ownership.count(requester, OwnedCreature.Kind.DRONE),
                caps.applyAsInt(OwnedCreature.Kind.DRONE)));
        capsJson.add("eggs", cap(ownership.count(requester, OwnedCreature.Kind.EGG),
                caps.applyAsInt(OwnedCreature.Kind.EGG)));
        final JsonObject root = new JsonObject();
        root.addProperty("schema_version", 2);
        root.addProperty("player_online", online);
        root.add("caps", capsJson);
        root.add("pets", rows);
        return root;
    }

    /** Whether one owned entry answers a pets?pet call; null matches everything. A malformed UUID
     *  string matches nothing, leaving the empty pets array as the nonexistent-pet answer. */
    public static boolean selects(final @Nullable String pet, final UUID entity) {
        if (pet == null) return true;
        try {
            // Surrounding whitespace is trimmed first. A malformed string makes UUID.fromString
            // throw IllegalArgumentException, which is caught below.
            return UUID.fromString(pet.trim()).equals(entity);
        } catch (final IllegalArgumentException malformed) {
            return false;
        }
    }

    /** One owned entry as its pets-row JSON shape. The command vocabulary and recall are creature
     *  capabilities, so they ride the pet and mount kinds only, drone and egg rows staying bare of
     *  them. An unloaded creature never carries live data; an egg then adds only its hatch seconds. */
    private static JsonObject petRow(final OwnedCreature creature, final Live live) {
        final OwnedCreature.Kind kind = creature.kind();
        // Only pets and mounts get commands and recall. Drones and eggs always show an empty
        // commands array and can_recall false.
        final boolean creatureKind = kind == OwnedCreature.Kind.PET || kind == OwnedCreature.Kind.MOUNT;
        final JsonObject row = new JsonObject();
        row.addProperty("entity", creature.entity().toString());
        row.addProperty("kind", kind.key());
        row.addProperty("type", creature.type().toString());
        row.addProperty("name", LinkText.clip(speciesName(creature.type()), MAX_NAME));
        // A parked row has no dimension, so it is written as null.
        row.addProperty("dimension", creature.dimension() == null ? null : creature.dimension().toString());
        row.addProperty("status", live.loaded() ? "loaded" : "unloaded");
        // The vocabulary rides the creature kinds regardless of load.
        final JsonArray commands = new JsonArray();
        if (creatureKind) {
            REMOTE_COMMANDS.forEach(commands::add);
        }
        row.add("commands", commands);
        row.addProperty("can_recall", creatureKind);
        // Everything after this point is live data. An unloaded row therefore ends with identity,
        // status, commands and can_recall only.
        if (!live.loaded()) return row;

        if (kind == OwnedCreature.Kind.EGG) {
            // hatch_in_s is absent when the timer is negative.
            if (live.hatchInS() >= 0L) {
                row.addProperty("hatch_in_s", live.hatchInS());
            }
            return row;
        }
        // Health and max_health are written together, and only when max health is at least 1. A
        // zero or fractional maximum never reaches the client.
        if (live.maxHealth() >= 1f) {
            row.addProperty("health", live.health());
            row.addProperty("max_health", live.maxHealth());
        }
        if (live.command() != null) {
            row.addProperty("command", live.command());
        }
        final JsonArray traits = new JsonArray();
        // Only the first two traits are kept, in their given order. Later ones are ignored.
        for (final String trait : live.traits()) {
            if (traits.size() < 2) {
                traits.add(trait);
            }
        }
        row.add("traits", traits);
        row.addProperty("baby", live.baby());
        if (kind == OwnedCreature.Kind.MOUNT) {
            row.addProperty("saddled", live.saddled());
            // A negative value means no stamina reading. Anything above 1.0 is capped at 1.0.
            if (live.stamina() >= 0.0) {
                row.addProperty("stamina", Math.min(1.0, live.stamina()));
            }
        }
        // A negative breed timer leaves the field out.
        if (live.breedReadyInS() >= 0L) {
            row.addProperty("breed_ready_in_s", live.breedReadyInS());
        }
        return row;
    }

    private static JsonObject cap(final int used, final int max) {
        final JsonObject entry = new JsonObject();
        entry.addProperty("used", used);
        entry.addProperty("max", max);
        return entry;
    }

    /** Species display name; nerocreatures ids use the bestiary species name, other creatures get a
     *  readable form of their path. */
    public static String speciesName(final Identifier type) {
        // Only the "nerocreatures" namespace uses the bestiary species name. Every other namespace
        // falls back to a readable form of the path.
        return "nerocreatures".equals(type.getNamespace())
                ? LinkText.speciesName(type.getPath())
                : CreatureLinkAccess.readablePath(type.getPath());
    }

    /** One active boss fight as supplied by the caller. */
    public record Fight(UUID fight, Identifier boss, String dimension, int phase, int phaseCount,
                        float health) {
    }

    /** The bosses call: one row per active fight that lists the player as a participant, plus one
     *  row per altar. */
    public static JsonObject bosses(final List<Fight> activeFights, final BossContributionState contribution,
                                    final UUID requester, final List<AltarUses.Row> altars, final boolean online) {
        final JsonArray fights = new JsonArray();
        for (final Fight fight : activeFights) {
            // Fights that do not list the requester as a participant are skipped entirely. A
            // player sees only fights they take part in.
            if (!contribution.isParticipant(fight.fight(), requester)) continue;
            final JsonObject row = new JsonObject();
            row.addProperty("fight", fight.fight().toString());
            row.addProperty("boss", fight.boss().toString());
            row.addProperty("name", LinkText.clip(speciesName(fight.boss()), MAX_NAME));
            row.addProperty("dimension", fight.dimension());
            row.addProperty("phase", fight.phase());
            row.addProperty("phase_count", fight.phaseCount());
            row.addProperty("health", fight.health());
            // Damage and share are per requester for this fight. Participants counts everyone in
            // it.
            row.addProperty("your_damage", contribution.damageOf(fight.fight(), requester));
            row.addProperty("your_share", contribution.shareOf(fight.fight(), requester));
            row.addProperty("participants", contribution.participantCount(fight.fight()));
            fights.add(row);
        }
        final JsonArray altarRows = new JsonArray();
        for (final AltarUses.Row altar : altars) {
            final JsonObject row = new JsonObject();
            row.addProperty("index", altar.index());
            row.addProperty("state", altar.state().key());
            // ready_in_s is meaningful only on cooldown.
            if (altar.state() == AltarUses.State.COOLDOWN) {
                row.addProperty("ready_in_s", altar.readyInS());
            }
            // last_boss is omitted when the altar has none recorded.
            if (altar.lastBoss() != null) {
                row.addProperty("last_boss", altar.lastBoss());
            }
            altarRows.add(row);
        }
        final JsonObject root = new JsonObject();
        root.addProperty("schema_version", 2);
        root.addProperty("player_online", online);
        root.add("fights", fights);
        root.add("altars", altarRows);
        return root;
    }
}
