package za.co.weldedor.nerocreatures.entity.alpha;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;

/**
 * The loaded alpha roster: how often alphas roll and what each alpha pattern
 * adds. Read from {@code data/<ns>/nerocreatures/alpha/}:
 *
 * <ul>
 *   <li>{@code alpha/settings.json} (nerocreatures namespace) — the global chance,
 *       per-dimension cap, scale bonus, and base attributes, parsed by
 *       {@link AlphaJson#settings}.</li>
 *   <li>{@code alpha/modifiers/<path>.json} — one weighted attribute/effect pattern
 *       each ({@link AlphaJson#modifier}); the path names it, e.g.
 *       {@code swift_predator} → {@code nerocreatures:swift_predator}.</li>
 *   <li>{@code alpha/drops/<entity path>.json} — {@code default} applies to any mob
 *       without its own entries; {@code zombie.json} covers {@code minecraft:zombie}.</li>
 * </ul>
 *
 * <p>Loaded server-side and re-read whenever the server's resource manager changes.
 */
public final class AlphaData {

    private static final String ROOT = "nerocreatures/alpha";

    /** An immutable loaded view; default settings and no modifiers or drops before the first load. */
    public record Snapshot(AlphaSettings settings,
                           List<AlphaModifier> modifiers,
                           Map<String, List<AlphaDrop>> drops) {

        /**
         * The drop table for an entity id: its own table when that has entries,
         * otherwise the {@code default} fallback (empty when there is none).
         */
        public List<AlphaDrop> dropsFor(String entityId) {
            List<AlphaDrop> own = drops.get(entityId);
            // An empty table of its own falls back to the default table and does not mean "no
            // drops".
            if (own != null && !own.isEmpty()) return own;
            return drops.getOrDefault("default", List.of());
        }
    }

    private static final Snapshot EMPTY = new Snapshot(AlphaSettings.DEFAULTS, List.of(), Map.of());

    /** The {@link ResourceManager} identity the cache was built from. */
    private static Object loadedFor;
    private static Snapshot snapshot = EMPTY;

    private AlphaData() {}

    /** The loaded snapshot, re-read whenever the server's resource manager has been rebuilt. */
    public static synchronized Snapshot get(MinecraftServer server) {
        ResourceManager manager = server.getResourceManager();
        // Reference comparison: a new manager instance triggers a full re-read; the same instance
        // never re-reads.
        if (manager != loadedFor) {
            snapshot = load(manager);
            loadedFor = manager;
        }
        return snapshot;
    }

    private static Snapshot load(ResourceManager manager) {
        AlphaSettings settings = AlphaSettings.DEFAULTS;
        List<AlphaModifier> modifiers = new ArrayList<>();
        Map<String, List<AlphaDrop>> drops = new HashMap<>();

        Map<Identifier, Resource> found = manager.listResources(ROOT,
                candidate -> candidate.getPath().endsWith(".json"));
        for (Map.Entry<Identifier, Resource> entry : found.entrySet()) {
            Identifier id = entry.getKey();
            // Strips the root folder and ".json":
            // "nerocreatures/alpha/modifiers/swift_predator.json" becomes
            // "modifiers/swift_predator".
            String rest = id.getPath().substring(ROOT.length() + 1, id.getPath().length() - ".json".length());
            JsonElement json = read(id, entry.getValue());
            // Unreadable files and files whose top level is not an object are skipped, and loading
            // continues.
            if (json == null || !json.isJsonObject()) continue;

            // A settings file in any other namespace is ignored.
            if (rest.equals("settings") && id.getNamespace().equals("nerocreatures")) {
                settings = AlphaJson.settings(json.getAsJsonObject());
            } else if (rest.startsWith("modifiers/")) {
                AlphaModifier modifier = AlphaJson.modifier(
                        id.getNamespace() + ":" + rest.substring("modifiers/".length()),
                        json.getAsJsonObject());
                if (modifier != null) modifiers.add(modifier);
            } else if (rest.startsWith("drops/")) {
                String path = rest.substring("drops/".length());
                // Only the nerocreatures default file becomes the fallback table; "default" in
                // another namespace is keyed like an ordinary entity, e.g. "ns:default".
                String key = path.equals("default") && id.getNamespace().equals("nerocreatures")
                        ? "default"
                        : id.getNamespace() + ":" + path;
                // An empty table is still stored; dropsFor then falls back to the default.
                drops.put(key, List.copyOf(AlphaJson.drops(json.getAsJsonObject())));
            }
        }
        // The order of the resource map is not fixed; sorting keeps the same weighted roll on the
        // same modifier.
        modifiers.sort((a, b) -> a.id().compareTo(b.id())); // deterministic order across reloads
        return new Snapshot(settings, List.copyOf(modifiers), Map.copyOf(drops));
    }

    private static JsonElement read(Identifier id, Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        } catch (Exception e) {
            // Only the exception class is logged.
            NeroCreaturesCommon.LOGGER.warn("[NeroCreatures] Skipping unreadable alpha data {}: {}",
                    id, e.getClass().getSimpleName());
            return null;
        }
    }
}
