/*
 * Assembles one player's creature data into a single JSON object. export gathers live server state
 * (ownership, boss contribution, progression and a scan of every level for the player's tameable
 * creatures and drones) and hands it to build. It then appends the altar uses. build never touches
 * the server, so it can be fed prepared state. It writes a fixed set of top-level keys, keeps only
 * progression gates carrying the "nerocreatures:" prefix, and drops any creature whose owner is
 * not the player.
 */
package za.co.weldedor.nerocreatures.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.entity.EntityTypeTest;

import za.co.weldedor.nerocreatures.block.NestHome;
import za.co.weldedor.nerocreatures.block.NestRules;
import za.co.weldedor.nerocreatures.boss.AltarUses;
import za.co.weldedor.nerocreatures.boss.BossContributionState;
import za.co.weldedor.nerocreatures.entity.mechanical.TerraformingDrone;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerolandcore.progression.ProgressionState;

/**
 * Creature export bundle: one player's creature ownership and boss contribution
 * state, the creature progression gates, the altar uses, and the player's tamed
 * creatures and drones found loaded in this world. Export is read-only.
 */
public final class CreatureExport {

    /** Bundle format version. */
    public static final int FORMAT = 3;

    private CreatureExport() {}

    /** One loaded creature owned by a player. */
    public record LoadedCreature(UUID owner, UUID entity, String type, String kind,
                                 String dimension, Optional<NestRules.Home> nest) {
    }

    /** Exports {@code player}'s creature state. */
    public static JsonObject export(MinecraftServer server, UUID player) {
        // The export timestamp is taken from the wall clock here, so build itself stays free of
        // any clock or server access.
        JsonObject json = build(
                player,
                System.currentTimeMillis(),
                CreatureOwnershipState.get(server),
                BossContributionState.get(server),
                ProgressionState.get(server),
                loadedCreatures(server, player));
        // Altar uses need the server, so they are added after build returns; because Gson keeps
        // insertion order, altars_lit lands after erasure_marker as the last key.
        json.add("altars_lit", AltarUses.export(server, player));
        return json;
    }

    /** Builds the bundle JSON from the given state without touching the server. */
    public static JsonObject build(
            UUID player,
            long exportedAtMillis,
            CreatureOwnershipState ownership,
            BossContributionState contribution,
            ProgressionState progression,
            List<LoadedCreature> loadedCreatures) {
        JsonObject root = new JsonObject();
        root.addProperty("format", FORMAT);
        root.addProperty("player", player.toString());
        root.addProperty("exported_at", exportedAtMillis);
        root.add("ownership", ownership.export(player));
        root.add("boss_contribution", contribution.export(player));
        // Only this mod's progression gates, sorted.
        JsonArray gates = new JsonArray();
        progression.playerGates(player).stream()
                .filter(gate -> gate.startsWith("nerocreatures:"))
                .sorted()
                .forEach(gates::add);
        root.add("progression_gates", gates);
        JsonArray creatures = new JsonArray();
        for (LoadedCreature creature : loadedCreatures) {
            // build re-checks ownership even though loadedCreatures already filters, because
            // callers may pass any list; a creature with a null owner is skipped too, since
            // equals(null) is false.
            if (!player.equals(creature.owner())) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("entity", creature.entity().toString());
            entry.addProperty("type", creature.type());
            entry.addProperty("kind", creature.kind());
            entry.addProperty("dimension", creature.dimension());
            // The nest key appears only when a home is present; drones never get one because
            // loadedCreatures gives them Optional.empty().
            creature.nest().ifPresent(home -> {
                JsonObject nest = new JsonObject();
                nest.addProperty("dimension", home.dimension());
                nest.addProperty("x", home.x());
                nest.addProperty("y", home.y());
                nest.addProperty("z", home.z());
                entry.add("nest", nest);
            });
            creatures.add(entry);
        }
        root.add("loaded_creatures", creatures);
        // Only whether the player has an erasure marker.
        root.addProperty("erasure_marker", ownership.hasErasureMarker(player));
        return root;
    }

    /** Scans every loaded level for this player's tamed creatures and drones. */
    private static List<LoadedCreature> loadedCreatures(MinecraftServer server, UUID player) {
        List<LoadedCreature> out = new ArrayList<>();
        // Each level is scanned in turn, and its dimension id is computed once and shared by every
        // entity found there; only entities the level currently holds are seen.
        for (ServerLevel level : server.getAllLevels()) {
            String dimension = level.dimension().identifier().toString();
            List<TameableCreature> pets = new ArrayList<>();
            // The class test narrows the entities to TameableCreature, and the predicate keeps
            // only those whose ownerId matches, collecting them into pets.
            level.getEntities(EntityTypeTest.forClass(TameableCreature.class),
                    pet -> player.equals(pet.ownerId()), pets);
            for (TameableCreature pet : pets) {
                // The kind comes from the pet's own ownershipKind, and the nest is looked up
                // through NestHome.
                out.add(new LoadedCreature(
                        player,
                        pet.getUUID(),
                        typeId(pet),
                        pet.ownershipKind().key(),
                        dimension,
                        NestHome.home(pet)));
            }
            // Drones are gathered in a second pass with a fixed DRONE kind and no nest.
            List<TerraformingDrone> drones = new ArrayList<>();
            level.getEntities(EntityTypeTest.forClass(TerraformingDrone.class),
                    drone -> player.equals(drone.ownerId()), drones);
            for (TerraformingDrone drone : drones) {
                out.add(new LoadedCreature(
                        player,
                        drone.getUUID(),
                        typeId(drone),
                        OwnedCreature.Kind.DRONE.key(),
                        dimension,
                        Optional.empty()));
            }
        }
        // Order is per level, with that level's pets before its drones; build keeps this order in
        // loaded_creatures.
        return out;
    }

    private static String typeId(Entity entity) {
        // The registry key of the entity type, written as namespace:path.
        return EntityType.getKey(entity.getType()).toString();
    }
}
