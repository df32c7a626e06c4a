/*
 * Holds the trait pool and supplies it to callers as one cached instance. The pool has a mutation
 * chance and weighted trait definitions. On first use, get() reads the bundled JSON resource and
 * runs it through CODEC, which fills in defaults for missing fields and then applies validate. If
 * reading or validation fails, it falls back to defaults(), or throws in a development
 * environment. override() can replace or clear the cached instance at any time, and roll() depends
 * on the positive total weight that validation enforces.
 */
package za.co.weldedor.nerocreatures.trait;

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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.platform.Services;

/**
 * The versioned trait pool: mutation chance plus weighted, typed effects. The bundled default lives at
 * {@link #RESOURCE}; a missing or malformed packaged default falls back to {@link #defaults()} (a malformed one
 * throws in development).
 */
public record TraitPool(int schema, double mutationChance, List<TraitDefinition> traits) {
    public static final String RESOURCE = "/data/nerocreatures/creature_data/traits.json";

    // Trait ids.
    public static final String HARDY = "hardy";
    public static final String SWIFT = "swift";
    public static final String KEEN = "keen";
    public static final String BOUNTIFUL = "bountiful";
    public static final String CALM = "calm";
    public static final String THRIFTY = "thrifty";
    public static final String STOUT = "stout";
    public static final String RADIANT = "radiant";

    /**
     * When the fields are missing, schema decodes to 1 and mutation_chance to 0.05. validate runs
     * only after decoding, so pools built with the constructor directly are not checked.
     */
    public static final Codec<TraitPool> CODEC = RecordCodecBuilder.<TraitPool>create(instance -> instance.group(
            Codec.INT.optionalFieldOf("schema", 1).forGetter(TraitPool::schema),
            Codec.DOUBLE.optionalFieldOf("mutation_chance", 0.05).forGetter(TraitPool::mutationChance),
            TraitDefinition.CODEC.listOf().fieldOf("traits").forGetter(TraitPool::traits)
    ).apply(instance, TraitPool::new)).validate(TraitPool::validate);

    /**
     * Volatile so that a pool stored by one thread is visible to other threads. Two threads
     * calling get() at the same time may both load, and the later write wins.
     */
    private static volatile TraitPool loaded;

    /**
     * Copies the list into an unmodifiable one. List.copyOf rejects a null list or null elements.
     */
    public TraitPool {
        traits = List.copyOf(traits);
    }

    /** The shared pool: the bundled resource, else {@link #defaults()}; loaded lazily on first use. */
    public static TraitPool get() {
        // Reads the volatile field once, so the null check and the return use the same value.
        TraitPool pool = loaded;
        if (pool == null) {
            pool = loadBundled();
            loaded = pool;
        }
        return pool;
    }

    @Nullable
    public TraitDefinition byId(String id) {
        // Linear scan that returns the first match. Validated pools have unique ids, so at most
        // one trait can match.
        for (TraitDefinition trait : traits) {
            if (trait.id().equals(id)) {
                return trait;
            }
        }
        return null;
    }

    public int totalWeight() {
        // Each validated weight is between 1 and 1,000,000, so the int sum stays exact for up to
        // 2,147 traits.
        int total = 0;
        for (TraitDefinition trait : traits) {
            total += trait.weight();
        }
        return total;
    }

    /** Weighted draw over the whole pool using a single int draw. */
    public TraitDefinition roll(RandomSource random) {
        // nextInt needs a positive bound. With defaults(), the total is 7×100+7 = 707. A pick of
        // 705 drops to 5 after the seven 100-weight traits, then to -2 at RADIANT, which is
        // returned. A pick of 0 returns HARDY.
        int pick = random.nextInt(totalWeight());
        for (TraitDefinition trait : traits) {
            pick -= trait.weight();
            if (pick < 0) {
                return trait;
            }
        }
        return traits.get(traits.size() - 1); // unreachable: validation guarantees positive total weight
    }

    /** Parse an already-decoded value. */
    public static DataResult<TraitPool> parse(JsonElement json) {
        return CODEC.parse(JsonOps.INSTANCE, json);
    }

    /** Parse a stream, converting every failure mode (invalid JSON, bad schema) into an error result. */
    public static DataResult<TraitPool> parse(InputStream in) {
        // Closing the reader also closes the stream. Any parse or I/O exception becomes an error
        // result that reports only the exception class name.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return parse(JsonParser.parseReader(reader));
        } catch (Exception e) {
            return DataResult.error(() -> "Trait pool is not valid JSON: " + e.getClass().getSimpleName());
        }
    }

    private static TraitPool loadBundled() {
        DataResult<TraitPool> result;
        // The path is absolute from the classpath root. The stream is null when the resource is
        // not packaged.
        try (InputStream in = TraitPool.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                NeroCreaturesCommon.LOGGER.warn("[NeroCreatures] Trait pool resource missing; using built-in defaults.");
                return defaults();
            }
            result = parse(in);
        } catch (Exception e) {
            // Catches failures raised while reading, and also those raised when closing the
            // stream.
            result = DataResult.error(() -> "Trait pool could not be read: " + e.getClass().getSimpleName());
        }
        if (result.result().isPresent()) {
            return result.result().get();
        }
        // The error message is reused for both the development exception and the production log
        // line.
        String message = result.error().map(err -> err.message()).orElse("unknown error");
        if (isDevelopment()) {
            throw new IllegalStateException("[NeroCreatures] Malformed trait pool " + RESOURCE + ": " + message);
        }
        NeroCreaturesCommon.LOGGER.error("[NeroCreatures] Malformed trait pool ({}); using built-in defaults.", message);
        return defaults();
    }

    /**
     * Any Throwable from the platform lookup counts as "not development", so the logged fallback
     * to defaults applies.
     */
    private static boolean isDevelopment() {
        try {
            return Services.PLATFORM.isDevelopmentEnvironment();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Replace (or clear, with {@code null}) the in-memory pool. */
    public static void override(@Nullable TraitPool pool) {
        // Passing null makes the next get() load the bundled resource again. The pool passed here
        // is not validated.
        loaded = pool;
    }

    /** The built-in default pool: eight weighted traits at a 5% mutation chance. */
    public static TraitPool defaults() {
        // Built with the constructor, so validate does not run on it. The total weight is 707, so
        // RADIANT is drawn with a chance of 7/707.
        return new TraitPool(1, 0.05, List.of(
                new TraitDefinition(HARDY, 100, TraitEffect.attribute("minecraft:max_health", "add_multiplied_base", 0.2)),
                new TraitDefinition(SWIFT, 100, TraitEffect.attribute("minecraft:movement_speed", "add_multiplied_base", 0.15)),
                new TraitDefinition(KEEN, 100, TraitEffect.multiplier(TraitEffect.Type.ABILITY_RANGE, 1.25)),
                new TraitDefinition(BOUNTIFUL, 100, TraitEffect.productYield(0.5)),
                new TraitDefinition(CALM, 100, TraitEffect.temperament(0.5, true)),
                new TraitDefinition(THRIFTY, 100, TraitEffect.multiplier(TraitEffect.Type.COOLDOWN, 0.8)),
                new TraitDefinition(STOUT, 100, TraitEffect.carrySlots(18)),
                new TraitDefinition(RADIANT, 7, TraitEffect.cosmetic())
        ));
    }

    /** Non-empty pool, bounded chance and weights, lowercase-token unique ids, and supported attribute ops. */
    private static DataResult<TraitPool> validate(TraitPool pool) {
        // Checks run in order, and only the first failure is reported.
        if (pool.traits().isEmpty()) {
            return DataResult.error(() -> "Trait pool is empty");
        }
        if (pool.mutationChance() < 0.0 || pool.mutationChance() > 1.0) {
            return DataResult.error(() -> "mutation_chance must be within 0..1");
        }
        Set<String> seen = new HashSet<>();
        for (TraitDefinition trait : pool.traits()) {
            // Ids must match the whole pattern, so uppercase letters, hyphens and empty ids are
            // rejected.
            if (!trait.id().matches("[a-z0-9_]{1,32}")) {
                return DataResult.error(() -> "Trait id must be 1-32 chars of [a-z0-9_]: " + trait.id());
            }
            if (!seen.add(trait.id())) {
                return DataResult.error(() -> "Duplicate trait id: " + trait.id());
            }
            // The lower bound keeps every trait drawable and the total positive. The upper bound
            // limits how large the summed total can get.
            if (trait.weight() <= 0 || trait.weight() > 1_000_000) {
                return DataResult.error(() -> "Trait weight out of range: " + trait.id());
            }
            // Only ATTRIBUTE effects are checked against TraitAttributes. Other effect types pass
            // this step without any checks on their values.
            if (trait.effect().type() == TraitEffect.Type.ATTRIBUTE
                    && !TraitAttributes.isSupported(trait.effect().attribute(), trait.effect().operation())) {
                return DataResult.error(() -> "Unsupported attribute or operation on trait: " + trait.id());
            }
        }
        return DataResult.success(pool);
    }

    /** This pool as an id-keyed view in definition order. */
    public Map<String, TraitDefinition> asMap() {
        // LinkedHashMap keeps the definition order. If ids repeated, the later trait would replace
        // the earlier one, but validated pools have no duplicates.
        Map<String, TraitDefinition> map = new LinkedHashMap<>();
        for (TraitDefinition trait : traits) {
            map.put(trait.id(), trait);
        }
        return map;
    }
}
