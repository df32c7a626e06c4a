package za.co.weldedor.nerocreatures.breeding;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.platform.Services;

/**
 * The species table, keyed by species path. Species without an entry use
 * {@link SpeciesProfile#DEFAULT} (live birth).
 */
public record SpeciesProfiles(int schema, Map<String, SpeciesProfile> species) {

    public static final String RESOURCE = "/data/nerocreatures/creature_data/species.json";

    public static final Codec<SpeciesProfiles> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.optionalFieldOf("schema", 1).forGetter(SpeciesProfiles::schema),
            Codec.unboundedMap(Codec.STRING, SpeciesProfile.CODEC)
                    .optionalFieldOf("species", Map.of()).forGetter(SpeciesProfiles::species)
    ).apply(inst, SpeciesProfiles::new));

    public SpeciesProfiles {
        // Immutable copy, so the table cannot change under readers. Map.copyOf also rejects null
        // keys and values.
        species = Map.copyOf(species);
    }

    private static volatile @Nullable SpeciesProfiles loaded;

    /** Species path (e.g. "elephant") → profile; the default when the species has no entry. */
    public static SpeciesProfile of(String speciesPath) {
        return get().species().getOrDefault(speciesPath, SpeciesProfile.DEFAULT);
    }

    public static SpeciesProfiles get() {
        // The volatile is read once into a local. Two threads racing here may both load the
        // bundled table, and the last write wins.
        SpeciesProfiles loaded = SpeciesProfiles.loaded;
        if (loaded == null) {
            loaded = loadBundled();
            SpeciesProfiles.loaded = loaded;
        }
        return loaded;
    }

    /** Swap the table; null makes the next access reload the bundled one. */
    public static void override(@Nullable SpeciesProfiles table) {
        // Null clears the cache, so the next get() reloads the bundled resource.
        loaded = table;
    }

    /** Pure parse. Errors carry the reason; the caller decides how to report them. */
    public static DataResult<SpeciesProfiles> parse(JsonElement json) {
        return CODEC.parse(JsonOps.INSTANCE, json);
    }

    private static SpeciesProfiles loadBundled() {
        DataResult<SpeciesProfiles> parsed;
        try (InputStream in = SpeciesProfiles.class.getResourceAsStream(RESOURCE)) {
            // getResourceAsStream returns null when the resource is absent. That case yields
            // defaults without an error.
            if (in == null) {
                return new SpeciesProfiles(1, Map.of()); // no table bundled: defaults
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                parsed = parse(JsonParser.parseReader(r));
            }
        } catch (Exception e) {
            // Unreadable resource: treat like a malformed table.
            parsed = DataResult.error(() -> "Species table could not be read: " + e.getClass().getSimpleName());
        }
        // Only a full success is used. A partial result from a failed parse is discarded.
        if (parsed.result().isPresent()) {
            return parsed.result().get();
        }
        String detail = parsed.error().map(DataResult.Error::message).orElse("unknown error");
        // Best-effort environment probe: if it cannot be answered, treat as production.
        boolean devEnvironment;
        // Catches Throwable so that even a failing service lookup counts as production rather than
        // aborting the load.
        try {
            devEnvironment = Services.PLATFORM.isDevelopmentEnvironment();
        } catch (Throwable ignored) {
            devEnvironment = false;
        }
        // In development a malformed table fails loudly. In production it logs and falls back to
        // defaults.
        if (devEnvironment) {
            throw new IllegalStateException(
                    "[NeroCreatures] Malformed species table " + RESOURCE + ": " + detail);
        }
        NeroCreaturesCommon.LOGGER.error(
                "[NeroCreatures] Malformed species table ({}); using defaults.", detail);
        // get() caches this fallback, so the error is logged once per load rather than on every
        // lookup.
        return new SpeciesProfiles(1, Map.of());
    }
}
