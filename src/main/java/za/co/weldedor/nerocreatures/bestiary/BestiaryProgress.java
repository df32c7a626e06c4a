package za.co.weldedor.nerocreatures.bestiary;

import static za.co.weldedor.nerocreatures.bestiary.BestiaryRules.killsMeetGoal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog.Entry;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules.StudyKind;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules.Tier;
import za.co.weldedor.nerocreatures.breeding.SpeciesProfile;
import za.co.weldedor.nerocreatures.breeding.SpeciesProfiles;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.data.OwnedCreature;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.network.BestiaryCountsPayload;
import za.co.weldedor.nerocreatures.network.BestiaryEventPayload;
import za.co.weldedor.nerocreatures.network.BestiaryRequestPayload;
import za.co.weldedor.nerocreatures.network.ServerPayloadGuard;
import za.co.weldedor.nerocreatures.platform.Services;
import za.co.weldedor.nerocreatures.progression.CreatureMilestones;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/**
 * Server-side bestiary state. Scanned and studied standing are stored as the
 * players' own {@code ProgressionGates}; the only state held here is the
 * per-player request throttle.
 *
 * <p>Scanned and studied are separate gates.
 */
public final class BestiaryProgress {
    /**
     * Tag name exposed for gallery replicas; nothing in this class reads it, since gallery checks
     * go through GalleryDisplays.
     */
    public static final String GALLERY_TAG = "nerocreatures_gallery";

    /** Minimum game-tick gap between answered status requests from one client. */
    public static final int REQUEST_INTERVAL_TICKS = 20;

    /**
     * Per-player throttle for {@link #handleRequest}. Weak keys so a logged-out
     * player is collected without any explicit cleanup hook.
     */
    private static final Map<ServerPlayer, Long> LAST_ANSWER = new WeakHashMap<>();

    private BestiaryProgress() {
        // static utility
    }

    // --- Gate identities -------------------------------------------------

    public static Identifier scannedGate(String species) {
        // The species id becomes part of the path, so it must be a valid identifier path. Renaming
        // this path detaches every player's stored scanned standing.
        return Identifier.fromNamespaceAndPath("nerocreatures", "bestiary/scanned/" + species);
    }

    public static Identifier studiedGate(String species) {
        // Kept distinct from the scanned path so the two gates open independently; renaming it
        // detaches stored studied standing.
        return Identifier.fromNamespaceAndPath("nerocreatures", "bestiary/studied/" + species);
    }

    // --- Entity classification & exclusions ------------------------------

    /**
     * The bestiary entry behind an entity type, or empty for vanilla/other-mod
     * entities that this layer must ignore entirely.
     */
    public static Optional<Entry> entryOf(EntityType<?> type) {
        Identifier key = EntityType.getKey(type);
        // Only this mod's namespace is looked up, so a same-named path from another mod never
        // matches a catalogue entry.
        if (key == null || !"nerocreatures".equals(key.getNamespace())) {
            return Optional.empty();
        }
        return BestiaryCatalog.get(key.getPath());
    }

    /** Gallery replicas of any species never count as real kills, tames or specimens. */
    public static boolean isGallery(Entity entity) {
        return GalleryDisplays.isDisplay(entity);
    }

    /** The kill goal for the entry, honouring a species-level threshold override. */
    public static int goal(Entry entry) {
        SpeciesProfile profile = SpeciesProfiles.of(entry.id());
        // The DEFAULT profile is treated as having no override; an explicit 0 likewise falls back
        // to the kind's default goal.
        int explicit = profile == SpeciesProfile.DEFAULT ? 0 : profile.studiedThreshold();
        return BestiaryRules.goal(entry.kind(), explicit);
    }

    // --- Tier & progress reads -------------------------------------------

    public static Tier tier(MinecraftServer server, UUID player, String species) {
        // Studied is checked first, so a studied gate reports STUDIED whatever the scanned gate
        // says.
        if (ProgressionGates.isOpen(server, player, studiedGate(species))) {
            return Tier.STUDIED;
        }
        return ProgressionGates.isOpen(server, player, scannedGate(species))
                ? Tier.SCANNED : Tier.NONE;
    }

    // --- Study credit ----------------------------------------------------

    /**
     * The scan hit a real individual: opens the scanned gate and any study
     * already earned, and reports when neither changed.
     */
    public static void scan(ServerPlayer player, Entry entry) {
        // Opened before any study attempt, because study() refuses unless the scanned gate is
        // already open.
        boolean scannedNow = ProgressionGates.open(player, scannedGate(entry.id()));
        if (scannedNow) {
            send(player, BestiaryEventPayload.Kind.SCANNED, entry.id());
        }
        // A scan can tip a kill-goal whose kills are already on the stats.
        boolean studiedNow = false;
        StudyKind study = BestiaryRules.studyKind(entry.kind());
        if (study == StudyKind.KILLS) {
            // Short-circuits, so study is attempted only once kills meet the goal. study() returns
            // true only when the studied gate newly opened, because the reward is 0 otherwise.
            studiedNow = killsMeetGoal(kills(player, entry), goal(entry)) && study(player, entry);
        } else if (study == StudyKind.TAME_OR_BREED
                && owned(player.level().getServer(), player.getUUID(), entry) > 0) {
            studiedNow = study(player, entry);
        }
        // NOTHING_NEW is sent only when the scan neither opened the scanned gate nor newly
        // completed study.
        if (!scannedNow && !studiedNow) {
            send(player, BestiaryEventPayload.Kind.NOTHING_NEW, entry.id());
        }
    }

    /**
     * An entity died. Only a <em>player</em> kill of a non-gallery entity
     * counts, and study still requires the scanned gate.
     */
    public static void noteKill(Entity victim, @Nullable Entity killer) {
        // Kills by non-players, or of gallery replicas, are ignored.
        if (!(killer instanceof ServerPlayer player) || isGallery(victim)) {
            return;
        }
        entryOf(victim.getType()).ifPresent(entry -> {
            if (BestiaryRules.studyKind(entry.kind()) == StudyKind.KILLS
                    && killsMeetGoal(kills(player, entry), goal(entry))) {
                // Fails quietly if the species was never scanned; the stat keeps counting, and a
                // later scan picks it up.
                study(player, entry);
            }
        });
    }

    /** A vanilla taming interaction succeeded: only the player themselves earns study. */
    public static void noteTame(Player player, Entity creature) {
        if (!(player instanceof ServerPlayer serverPlayer) || isGallery(creature)) {
            return;
        }
        entryOf(creature.getType()).ifPresent(entry -> {
            if (BestiaryRules.studyKind(entry.kind()) == StudyKind.TAME_OR_BREED) {
                study(serverPlayer, entry);
            }
        });
    }

    /**
     * A pair produced a baby. Every distinct player behind either parent's love
     * cause is credited.
     */
    public static void noteBreed(ServerLevel level, Animal parent, Animal partner) {
        // Sized for the two parents; addBreeder keeps it distinct, so one player causing both
        // parents' love is credited once.
        List<ServerPlayer> breeders = new ArrayList<>(2);
        addBreeder(breeders, parent.getLoveCause());
        addBreeder(breeders, partner.getLoveCause());
        for (ServerPlayer player : breeders) {
            CreatureMilestones.record(player, CreatureMilestones.FIRST_BREED);
            // Both parents are assumed to share a type; the entry comes from the first parent
            // only.
            entryOf(parent.getType()).ifPresent(entry -> {
                StudyKind study = BestiaryRules.studyKind(entry.kind());
                if (study == StudyKind.TAME_OR_BREED || study == StudyKind.HARVEST_OR_BREED) {
                    study(player, entry);
                }
            });
        }
    }

    private static void addBreeder(List<ServerPlayer> out, @Nullable ServerPlayer player) {
        if (player != null && !out.contains(player)) {
            out.add(player);
        }
    }

    /**
     * An egg hatched. The owner gets the breeding milestone (online or not) and,
     * for tame/breed and harvest/breed species, study credit.
     */
    public static void noteHatch(MinecraftServer server, @Nullable UUID owner, EntityType<?> type) {
        if (owner == null) {
            return;
        }
        // Online owners go through the milestone recorder; offline owners get the milestone gate
        // opened directly by UUID.
        ServerPlayer online = server.getPlayerList().getPlayer(owner);
        if (online != null) {
            CreatureMilestones.record(online, CreatureMilestones.FIRST_BREED);
        } else {
            ProgressionGates.open(server, owner, CreatureMilestones.FIRST_BREED);
        }
        entryOf(type).ifPresent(entry -> {
            StudyKind study = BestiaryRules.studyKind(entry.kind());
            if (study == StudyKind.TAME_OR_BREED || study == StudyKind.HARVEST_OR_BREED) {
                // By UUID, so an offline owner still gains study, but gets no XP or event (see
                // study below).
                study(server, owner, entry);
            }
        });
    }

    /** An interaction that consumed the action landed on a non-gallery creature. */
    public static InteractionResult noteHarvest(Player player, Entity creature, InteractionResult result) {
        // Returns the result unchanged, so it can wrap an interaction handler's return value. Only
        // interactions that consumed the action count.
        if (player instanceof ServerPlayer serverPlayer
                && result.consumesAction() && !isGallery(creature)) {
            entryOf(creature.getType()).ifPresent(entry -> {
                if (BestiaryRules.studyKind(entry.kind()) == StudyKind.HARVEST_OR_BREED) {
                    study(serverPlayer, entry);
                }
            });
        }
        return result;
    }

    /** A boss fight participant earns study for a boss-fight species. */
    public static void noteBossShare(MinecraftServer server, UUID participant, EntityType<?> boss) {
        entryOf(boss).ifPresent(entry -> {
            if (BestiaryRules.studyKind(entry.kind()) == StudyKind.BOSS_FIGHT) {
                // The participant may be offline; study lands by UUID either way.
                study(server, participant, entry);
            }
        });
    }

    /** Study requires the scanned gate first; returns whether it landed now. */
    private static boolean study(ServerPlayer player, Entry entry) {
        return study(player.level().getServer(), player.getUUID(), entry);
    }

    private static boolean study(MinecraftServer server, UUID player, Entry entry) {
        // A null server or a missing scanned gate yields no study and no reward.
        if (server == null || !ProgressionGates.isOpen(server, player, scannedGate(entry.id()))) {
            return false;
        }
        boolean opened = ProgressionGates.open(server, player, studiedGate(entry.id()));
        if (opened) {
            // Completion is re-checked only on a real transition, since an already-open gate
            // cannot change the total.
            checkComplete(server, player);
        }
        int reward = BestiaryRules.rewardFor(opened, entry.kind());
        // rewardFor is 0 only when the gate was already open, so repeats return false here.
        if (reward == 0) {
            return false;
        }
        ServerPlayer online = server.getPlayerList().getPlayer(player);
        // XP and the event go only to an online player; an offline player still keeps the opened
        // gate and true is returned.
        if (online != null) {
            online.giveExperiencePoints(reward);
            send(online, BestiaryEventPayload.Kind.STUDIED, entry.id());
        }
        return true;
    }

    // --- Raw reads for the UI --------------------------------------------

    /** Player kills of this species, straight from the vanilla stats. */
    public static long kills(ServerPlayer player, Entry entry) {
        Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(
                Identifier.fromNamespaceAndPath("nerocreatures", entry.id()));
        // An entry with no registered entity type reports 0 kills rather than failing.
        if (type.isEmpty()) {
            return 0;
        }
        return player.getStats().getValue(Stats.ENTITY_KILLED.get(type.get()));
    }

    /** Non-egg colony holdings of this species, counted from the ledger. */
    public static int owned(MinecraftServer server, UUID player, Entry entry) {
        if (server == null) {
            // A null server reads as owning nothing.
            return 0;
        }
        Identifier type = Identifier.fromNamespaceAndPath("nerocreatures", entry.id());
        int count = 0;
        for (OwnedCreature row : CreatureOwnershipState.get(server).owned(player)) {
            // Eggs are excluded; only rows of this exact entity type count.
            if (row.kind() != OwnedCreature.Kind.EGG && type.equals(row.type())) {
                count++;
            }
        }
        return count;
    }

    /** The full reconciliation snapshot for one player. */
    public static BestiaryCountsPayload counts(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        UUID id = player.getUUID();
        return buildCounts(new PlayerData() {
            @Override
            public Tier tier(Entry entry) {
                return BestiaryProgress.tier(server, id, entry.id());
            }

            @Override
            public long kills(Entry entry) {
                return BestiaryProgress.kills(player, entry);
            }

            @Override
            public int owned(Entry entry) {
                return BestiaryProgress.owned(server, id, entry);
            }
        }, BestiaryProgress::goal);
    }

    /**
     * Builds the snapshot from an already-read player view: goal with the
     * species override applied, owned clamped, kills saturated.
     */
    static BestiaryCountsPayload buildCounts(PlayerData data, ToIntFunction<Entry> goals) {
        List<BestiaryCountsPayload.Entry> out = new ArrayList<>();
        for (Entry entry : BestiaryCatalog.entries()) {
            Tier tier = data.tier(entry);
            if (tier == Tier.NONE) {
                // Tier NONE entries are left out, so the payload lists only scanned or studied
                // species.
                continue; // unknown species stay absent, not shown as empty rows
            }
            StudyKind study = BestiaryRules.studyKind(entry.kind());
            int goal = goals.applyAsInt(entry);
            long kills = data.kills(entry);
            // The ledger is not read for non-ownable entries; they report 0.
            int owned = entry.ownable() ? data.owned(entry) : 0;
            // bit 0: tracks kills, bit 1: tracks owned
            int flags = BestiaryCountsPayload.TRACK_KILLS
                    | (entry.ownable() ? BestiaryCountsPayload.TRACK_OWNED : 0);
            out.add(new BestiaryCountsPayload.Entry(entry.id(),
                    tier.wire(), study.wire(),
                    BestiaryRules.progress(study, goal, kills, tier == Tier.STUDIED),
                    goal, flags,
                    (int) Math.min(9999999L, Math.max(0L, kills)),
                    Math.min(9999, owned), 0, 0));
        }
        // Schema 1 matches the only schema handleRequest accepts.
        return new BestiaryCountsPayload(BestiaryCountsPayload.SCHEMA, out);
    }

    /** The player-derived facts one snapshot is built from. */
    interface PlayerData {
        Tier tier(Entry entry);

        long kills(Entry entry);

        int owned(Entry entry);
    }

    // --- Client reconciliation -------------------------------------------

    /**
     * Answers one status request, throttled per player by game-time gap, after
     * re-checking the completion milestone.
     */
    public static void handleRequest(BestiaryRequestPayload payload, ServerPlayer player) {
        // Any other schema, or a sender the guard rejects, gets no answer and no throttle stamp.
        if (payload.schema() != BestiaryRequestPayload.SCHEMA
                || !ServerPayloadGuard.senderMayAct(player)) {
            return;
        }
        long now = player.level().getGameTime();
        if (!mayAnswer(LAST_ANSWER.get(player), now)) {
            return;
        }
        LAST_ANSWER.put(player, now);
        // Runs before building the snapshot, so a milestone earned by catalogue changes is granted
        // on the next request.
        checkComplete(player.level().getServer(), player.getUUID());
        Services.NETWORK.sendToPlayer(player, counts(player));
    }

    /** Grants the completion milestone exactly once the whole catalogue is studied. */
    static void checkComplete(@Nullable MinecraftServer server, UUID player) {
        if (server == null
                || ProgressionGates.isOpen(server, player, CreatureMilestones.BESTIARY_COMPLETE)) {
            return;
        }
        if (allStudied(BestiaryCatalog.entries(),
                id -> ProgressionGates.isOpen(server, player, studiedGate(id)))) {
            ProgressionGates.open(server, player, CreatureMilestones.BESTIARY_COMPLETE);
        }
    }

    /** True only when the catalogue is non-empty and every entry tests studied. */
    static boolean allStudied(List<Entry> entries, Predicate<String> studied) {
        if (entries.isEmpty()) {
            // An empty catalogue never counts as complete.
            return false;
        }
        for (Entry entry : entries) {
            if (!studied.test(entry.id())) {
                return false;
            }
        }
        return true;
    }

    /** True once the throttle window since the last answered request has elapsed. */
    static boolean mayAnswer(@Nullable Long last, long now) {
        // A game time earlier than the stamp (clock set backwards) answers at once instead of
        // locking the player out. Example: last 100, now 119 is refused; now 120 is answered.
        return last == null || now < last || now - last >= REQUEST_INTERVAL_TICKS;
    }

    static void send(ServerPlayer player, BestiaryEventPayload.Kind kind, String species) {
        Services.NETWORK.sendToPlayer(player, BestiaryEventPayload.of(kind, species));
    }
}
