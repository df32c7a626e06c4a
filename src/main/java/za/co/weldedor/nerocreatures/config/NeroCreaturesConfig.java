/*
 * Declares each setting of the mod as a static ConfigValue built from its default alone. Nothing
 * in this class reads or changes a value. Where a default belongs to a rules or block-entity
 * class, the constructor argument is that class's constant, so the default is defined once and
 * shared.
 */
package za.co.weldedor.nerocreatures.config;

import za.co.weldedor.nerocreatures.block.ApexAltarRules;
import za.co.weldedor.nerocreatures.block.IncubatorRules;
import za.co.weldedor.nerocreatures.block.LureBeaconBlockEntity;
import za.co.weldedor.nerocreatures.block.NestRules;
import za.co.weldedor.nerocreatures.block.SonicWardBlockEntity;
import za.co.weldedor.nerocreatures.block.TroughRules;
import za.co.weldedor.nerocreatures.data.OwnershipCaps;
import za.co.weldedor.nerocreatures.entity.glacira.RimeYakRules;
import za.co.weldedor.nerocreatures.entity.luna.NoduleRules;
import za.co.weldedor.nerolandcore.config.ConfigValue;

/**
 * Every setting of the mod. Defaults are the values the code uses when nothing is configured;
 * the Boolean creature switches are the keys handed to {@code CreatureGriefing.mayAlter}.
 */
public final class NeroCreaturesConfig {

    /**
     * No instances: settings are reached only through the static fields.
     */
    private NeroCreaturesConfig() {}

    // ---- Ownership caps, per player ----

    public static final ConfigValue<Integer> MAX_PETS_PER_PLAYER = new ConfigValue<>(25);
    /** One drone per shell in a full stack of drone shells. */
    public static final ConfigValue<Integer> MAX_DRONES_PER_PLAYER = new ConfigValue<>(4);
    /**
     * The mount and egg caps take their defaults from OwnershipCaps rather than literals, unlike
     * the pet and drone caps above.
     */
    public static final ConfigValue<Integer> MAX_MOUNTS_PER_PLAYER = new ConfigValue<>(OwnershipCaps.DEFAULT_MAX_MOUNTS);
    public static final ConfigValue<Integer> MAX_INCUBATING_EGGS_PER_PLAYER = new ConfigValue<>(OwnershipCaps.DEFAULT_MAX_EGGS);

    // ---- Tick budget ----

    /** Away from players a creature works on one tick in this many; 1 or less turns the throttle off. */
    public static final ConfigValue<Integer> FAR_TICK_INTERVAL = new ConfigValue<>(4);
    /** Blocks from the nearest player beyond which a creature counts as far. */
    public static final ConfigValue<Double> FAR_TICK_DISTANCE = new ConfigValue<>(64.0);

    // ---- Difficulty and drops ----

    public static final ConfigValue<Double> HOSTILE_AGGRESSION_MULTIPLIER = new ConfigValue<>(1.0);
    /**
     * Both multipliers, like the aggression and drop multipliers beside them, start at 1.0.
     */
    public static final ConfigValue<Double> BOSS_DIFFICULTY_MULTIPLIER = new ConfigValue<>(1.0);
    public static final ConfigValue<Double> DROP_RATE_MULTIPLIER = new ConfigValue<>(1.0);
    /** Whether bosses may raise and freeze arena blocks. */
    public static final ConfigValue<Boolean> BOSS_ARENA_BLOCKS = new ConfigValue<>(true);
    /**
     * The default altar cooldown, in ticks, is ApexAltarRules.DEFAULT_COOLDOWN_TICKS.
     */
    public static final ConfigValue<Integer> APEX_ALTAR_COOLDOWN_TICKS = new ConfigValue<>(ApexAltarRules.DEFAULT_COOLDOWN_TICKS);

    // ---- Alphas ----

    public static final ConfigValue<Boolean> ALPHA_ENABLED = new ConfigValue<>(true);
    /**
     * A separate switch from ALPHA_ENABLED, so the chance can be scaled while alphas stay on.
     */
    public static final ConfigValue<Double> ALPHA_CHANCE_MULTIPLIER = new ConfigValue<>(1.0);
    /** A negative value keeps the cap from {@code alpha/settings.json}. */
    public static final ConfigValue<Integer> ALPHA_MAX_PER_DIMENSION = new ConfigValue<>(-1);

    // ---- Creature switches ----

    public static final ConfigValue<Boolean> MAGNET_CRAB_STEALS = new ConfigValue<>(true);
    /**
     * Each behaviour has its own switch, so one can be turned off alone: a magnet crab can keep
     * collecting with stealing off. The same split applies to the two bloom host switches and the
     * two pirate switches.
     */
    public static final ConfigValue<Boolean> MAGNET_CRAB_COLLECTS = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> RIME_YAK_FREEZES_WATER = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> BLOOM_HOST_SPORELINGS = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> BLOOM_HOST_INFECTS_LIVESTOCK = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> SPORE_DRIFTER_GROWTH = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> MOSSBACK_FERTILISES = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> MAGMA_WADER_SLAG = new ConfigValue<>(true);
    /**
     * Pirate aggression toward villagers and pirate pickup of contraband are separate keys.
     */
    public static final ConfigValue<Boolean> PIRATE_VILLAGER_AGGRESSION = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> PIRATE_CONTRABAND_PICKUP = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> LUMEN_MOTH_LIGHT = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> LODE_TORTOISE_NODULES = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> DUST_DEVIL_THROWS_ITEMS = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> SLAG_BEETLE_SMELTING = new ConfigValue<>(true);
    /**
     * All the switches from magnet crab down to terraforming drone default to true, so every
     * behaviour is on until configured otherwise.
     */
    public static final ConfigValue<Boolean> SCRAP_HULK_ASSEMBLY = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> STATIC_SWARM_DRAIN = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> CACHE_MIMIC_SPAWNS = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> PRISM_STAG_AURA = new ConfigValue<>(true);
    public static final ConfigValue<Boolean> TERRAFORMING_DRONE_GROWTH = new ConfigValue<>(true);

    // ---- Creature tuning ----

    public static final ConfigValue<Integer> STRATA_HOUND_RANGE = new ConfigValue<>(32);
    /**
     * The wool-regrow and milk-cooldown defaults both come from RimeYakRules, next to the
     * RIME_YAK_FREEZES_WATER switch above.
     */
    public static final ConfigValue<Integer> RIME_YAK_WOOL_REGROW_TICKS = new ConfigValue<>(RimeYakRules.DEFAULT_WOOL_REGROW_TICKS);
    public static final ConfigValue<Integer> RIME_YAK_MILK_COOLDOWN_TICKS = new ConfigValue<>(RimeYakRules.DEFAULT_MILK_COOLDOWN_TICKS);
    /** The tortoise's own defaults: time to regrow, and the most nodules a harvest yields. */
    public static final ConfigValue<Integer> LODE_TORTOISE_REGROW_TICKS = new ConfigValue<>(NoduleRules.DEFAULT_REGROW_TICKS);
    /**
     * The regrow time and yield cap default to NoduleRules' values and sit beside the
     * LODE_TORTOISE_NODULES switch, which is a separate key.
     */
    public static final ConfigValue<Integer> LODE_TORTOISE_YIELD_CAP = new ConfigValue<>(NoduleRules.DEFAULT_YIELD_CAP);

    // ---- Mounts ----

    public static final ConfigValue<Boolean> MOUNT_OWNER_ONLY = new ConfigValue<>(true);
    /**
     * Stamina regeneration is set in ticks (5) and the ability cost in points (20). Both are plain
     * integers here with no unit conversion.
     */
    public static final ConfigValue<Integer> MOUNT_STAMINA_REGEN_TICKS = new ConfigValue<>(5);
    public static final ConfigValue<Integer> MOUNT_ABILITY_COST = new ConfigValue<>(20);

    // ---- Blocks ----

    public static final ConfigValue<Integer> TROUGH_INTERVAL_TICKS = new ConfigValue<>(TroughRules.DEFAULT_INTERVAL_TICKS);
    /**
     * The trough's interval and livestock limit default to TroughRules' constants.
     */
    public static final ConfigValue<Integer> TROUGH_MAX_LIVESTOCK = new ConfigValue<>(TroughRules.DEFAULT_MAX_LIVESTOCK);
    /**
     * The bait time is an Integer and the weight multiplier a Double, both taken from
     * LureBeaconBlockEntity.
     */
    public static final ConfigValue<Integer> LURE_BAIT_TICKS = new ConfigValue<>(LureBeaconBlockEntity.DEFAULT_BAIT_TICKS);
    public static final ConfigValue<Double> LURE_WEIGHT_MULTIPLIER = new ConfigValue<>(LureBeaconBlockEntity.DEFAULT_MULTIPLIER);
    /**
     * Fuel ticks default to SonicWardBlockEntity.DEFAULT_FUEL_TICKS.
     */
    public static final ConfigValue<Integer> SONIC_WARD_FUEL_TICKS = new ConfigValue<>(SonicWardBlockEntity.DEFAULT_FUEL_TICKS);
    /**
     * The unpowered and powered hatch times are separate settings, both from IncubatorRules, as is
     * the energy drawn per tick.
     */
    public static final ConfigValue<Integer> INCUBATOR_HATCH_TICKS = new ConfigValue<>(IncubatorRules.DEFAULT_HATCH_TICKS);
    public static final ConfigValue<Integer> INCUBATOR_POWERED_HATCH_TICKS = new ConfigValue<>(IncubatorRules.DEFAULT_POWERED_HATCH_TICKS);
    public static final ConfigValue<Integer> INCUBATOR_ENERGY_PER_TICK = new ConfigValue<>(IncubatorRules.DEFAULT_ENERGY_PER_TICK);
    /**
     * The nest heal interval defaults to NestRules.DEFAULT_HEAL_INTERVAL_TICKS.
     */
    public static final ConfigValue<Integer> NEST_HEAL_INTERVAL_TICKS = new ConfigValue<>(NestRules.DEFAULT_HEAL_INTERVAL_TICKS);
}
