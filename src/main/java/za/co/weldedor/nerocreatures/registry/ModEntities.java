/*
 * Declares each creature's EntityType with its spawn category, hitbox and attribute supplier, and
 * queues it on the mod's entity RegistrationProvider. Every constant goes through register, which
 * also queues the attributes and records the entry in ALL. Other classes walk ALL to build
 * per-creature items, so the declaration order here is also the spawn-egg order. All of this runs
 * when the class is first loaded, which init forces, and the entries only resolve to real types
 * once the loader has processed the registrations.
 */
package za.co.weldedor.nerocreatures.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

import za.co.weldedor.nerocreatures.entity.asteroid.GravityLeech;
import za.co.weldedor.nerocreatures.entity.asteroid.MagnetCrab;
import za.co.weldedor.nerocreatures.entity.boss.BloomSovereign;
import za.co.weldedor.nerocreatures.entity.boss.CinderTyrant;
import za.co.weldedor.nerocreatures.entity.boss.FacetColossus;
import za.co.weldedor.nerocreatures.entity.boss.RimeMatriarch;
import za.co.weldedor.nerocreatures.entity.deepspace.VoidManta;
import za.co.weldedor.nerocreatures.entity.glacira.FrostLurker;
import za.co.weldedor.nerocreatures.entity.glacira.GlaciteWisp;
import za.co.weldedor.nerocreatures.entity.glacira.RimeYak;
import za.co.weldedor.nerocreatures.entity.greenxertz.BloomHost;
import za.co.weldedor.nerocreatures.entity.greenxertz.DriftLeviathan;
import za.co.weldedor.nerocreatures.entity.greenxertz.Mossback;
import za.co.weldedor.nerocreatures.entity.greenxertz.SporeDrifter;
import za.co.weldedor.nerocreatures.entity.greenxertz.XertzForager;
import za.co.weldedor.nerocreatures.entity.hostile.AsteroidWorm;
import za.co.weldedor.nerocreatures.entity.hostile.MagmaWader;
import za.co.weldedor.nerocreatures.entity.hostile.PlasmaSlime;
import za.co.weldedor.nerocreatures.entity.hostile.VoidCrawler;
import za.co.weldedor.nerocreatures.entity.humanoid.PirateCaptain;
import za.co.weldedor.nerocreatures.entity.humanoid.SpacePirate;
import za.co.weldedor.nerocreatures.entity.luna.EchoShrike;
import za.co.weldedor.nerocreatures.entity.luna.LodeTortoise;
import za.co.weldedor.nerocreatures.entity.luna.LumenMoth;
import za.co.weldedor.nerocreatures.entity.luna.LunarStalker;
import za.co.weldedor.nerocreatures.entity.mars.DuneLoper;
import za.co.weldedor.nerocreatures.entity.mars.DustDevil;
import za.co.weldedor.nerocreatures.entity.mars.StrataHound;
import za.co.weldedor.nerocreatures.entity.mechanical.RogueAndroid;
import za.co.weldedor.nerocreatures.entity.mechanical.RogueDrone;
import za.co.weldedor.nerocreatures.entity.mechanical.TerraformingDrone;
import za.co.weldedor.nerocreatures.entity.neutral.CrystalGolem;
import za.co.weldedor.nerocreatures.entity.nyxara.PrismStag;
import za.co.weldedor.nerocreatures.entity.nyxara.Shardback;
import za.co.weldedor.nerocreatures.entity.tame.SlagBeetle;
import za.co.weldedor.nerocreatures.entity.wrecks.CacheMimic;
import za.co.weldedor.nerocreatures.entity.wrecks.ScrapHulk;
import za.co.weldedor.nerocreatures.entity.wrecks.StaticSwarm;
import za.co.weldedor.nerolandcore.entity.EntityRegistrationSupport;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/**
 * Every creature's entity type, registered under the snake_case of its constant: bestiary, egg,
 * spawn-egg and boss ids are built from those paths. Sizes are the creatures' hitboxes; each type
 * gets the attributes of its class's {@code createAttributes}.
 */
public final class ModEntities {
    /**
     * Owns every entity registration in the nerocreatures namespace; each name passed to register
     * becomes the path of an id in that namespace.
     */
    public static final RegistrationProvider<EntityType<?>> ENTITIES =
            RegistrationProvider.get(Registries.ENTITY_TYPE, "nerocreatures");

    /** Every type by registry path, in declaration order. Must stay above the entries. */
    static final Map<String, RegistrationProvider.RegistryEntry<? extends EntityType<? extends Mob>>> ALL =
            new LinkedHashMap<>();

    /**
     * This is the first entry and therefore gives the first spawn egg. Static fields initialize in
     * textual order, so ALL must be declared above this line; otherwise register would call put on
     * a still-null map and class loading would fail.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<VoidCrawler>> VOID_CRAWLER =
            register("void_crawler", VoidCrawler::new, MobCategory.MONSTER, 0.9F, 0.8F, VoidCrawler::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<LunarStalker>> LUNAR_STALKER =
            register("lunar_stalker", LunarStalker::new, MobCategory.MONSTER, 0.8F, 1.4F, LunarStalker::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<AsteroidWorm>> ASTEROID_WORM =
            register("asteroid_worm", AsteroidWorm::new, MobCategory.MONSTER, 2.0F, 1.1F, AsteroidWorm::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<PlasmaSlime>> PLASMA_SLIME =
            register("plasma_slime", PlasmaSlime::new, MobCategory.MONSTER, 1.0F, 1.0F, PlasmaSlime::createAttributes);
    /**
     * On Nyxara it has weight 4 and groups of one, the rarest of that world's three rows.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<CrystalGolem>> CRYSTAL_GOLEM =
            register("crystal_golem", CrystalGolem::new, MobCategory.CREATURE, 1.4F, 2.2F, CrystalGolem::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<SpacePirate>> SPACE_PIRATE =
            register("space_pirate", SpacePirate::new, MobCategory.MONSTER, 0.6F, 1.95F, SpacePirate::createAttributes);
    /**
     * Neither the rogue drone nor the rogue android below has a row in the CreatureSpawns table,
     * so neither spawns naturally, though both still get spawn eggs.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<RogueDrone>> ROGUE_DRONE =
            register("rogue_drone", RogueDrone::new, MobCategory.MONSTER, 0.7F, 0.7F, RogueDrone::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<RogueAndroid>> ROGUE_ANDROID =
            register("rogue_android", RogueAndroid::new, MobCategory.MONSTER, 1.2F, 2.4F, RogueAndroid::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<GlaciteWisp>> GLACITE_WISP =
            register("glacite_wisp", GlaciteWisp::new, MobCategory.CREATURE, 0.6F, 0.7F, GlaciteWisp::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<XertzForager>> XERTZ_FORAGER =
            register("xertz_forager", XertzForager::new, MobCategory.CREATURE, 0.8F, 0.8F, XertzForager::createAttributes);
    /**
     * This is the only MISC type and the one type ModSpawnEggs skips. That check compares against
     * this exact entry object, so this constant must stay the same instance that register stores
     * in ALL. It also has no spawn row.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<TerraformingDrone>> TERRAFORMING_DRONE =
            register("terraforming_drone", TerraformingDrone::new, MobCategory.MISC, 0.8F, 0.9F, TerraformingDrone::createAttributes);
    /**
     * This is the first of the four bosses; the other three close the list. None of them has a row
     * in CreatureSpawns, so they never spawn naturally.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<CinderTyrant>> CINDER_TYRANT =
            register("cinder_tyrant", CinderTyrant::new, MobCategory.MONSTER, 2.2F, 3.4F, CinderTyrant::createAttributes);
    /**
     * The spawn table lists this type twice: on Luna's surface, and in the overworld behind
     * LunaSpawnGates.mothOverworld.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<LumenMoth>> LUMEN_MOTH =
            register("lumen_moth", LumenMoth::new, MobCategory.CREATURE, 0.6F, 0.5F, LumenMoth::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<EchoShrike>> ECHO_SHRIKE =
            register("echo_shrike", EchoShrike::new, MobCategory.MONSTER, 0.7F, 0.9F, EchoShrike::createAttributes);
    /**
     * The table's only cave-placed row uses this type, for overworld caves gated by
     * LunaSpawnGates.tortoiseCave.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<LodeTortoise>> LODE_TORTOISE =
            register("lode_tortoise", LodeTortoise::new, MobCategory.CREATURE, 1.1F, 0.9F, LodeTortoise::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<DuneLoper>> DUNE_LOPER =
            register("dune_loper", DuneLoper::new, MobCategory.CREATURE, 1.3F, 2.0F, DuneLoper::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<StrataHound>> STRATA_HOUND =
            register("strata_hound", StrataHound::new, MobCategory.CREATURE, 0.8F, 0.9F, StrataHound::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<DustDevil>> DUST_DEVIL =
            register("dust_devil", DustDevil::new, MobCategory.MONSTER, 1.1F, 2.2F, DustDevil::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<SlagBeetle>> SLAG_BEETLE =
            register("slag_beetle", SlagBeetle::new, MobCategory.CREATURE, 0.9F, 0.8F, SlagBeetle::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<MagmaWader>> MAGMA_WADER =
            register("magma_wader", MagmaWader::new, MobCategory.MONSTER, 1.1F, 2.6F, MagmaWader::createAttributes);
    /**
     * Its spawn row allows groups of up to 4, the largest in the table, a size Mossback shares on
     * Greenxertz.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<RimeYak>> RIME_YAK =
            register("rime_yak", RimeYak::new, MobCategory.CREATURE, 1.3F, 1.5F, RimeYak::createAttributes);
    /**
     * It is wider than it is tall: 1.4 across but only 0.6 high, so the box fits under a one-block
     * gap.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<FrostLurker>> FROST_LURKER =
            register("frost_lurker", FrostLurker::new, MobCategory.MONSTER, 1.4F, 0.6F, FrostLurker::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<SporeDrifter>> SPORE_DRIFTER =
            register("spore_drifter", SporeDrifter::new, MobCategory.CREATURE, 0.8F, 1.1F, SporeDrifter::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<BloomHost>> BLOOM_HOST =
            register("bloom_host", BloomHost::new, MobCategory.MONSTER, 0.9F, 2.2F, BloomHost::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<Mossback>> MOSSBACK =
            register("mossback", Mossback::new, MobCategory.CREATURE, 1.3F, 1.2F, Mossback::createAttributes);
    /**
     * This is the only AMBIENT type and has by far the widest box. An 8.75 width centered on a
     * block spans from 3.875 blocks before it to 4.875 after, so nine blocks across. Its spawn row
     * has weight 1 and is gated by DriftLeviathan.maySpawnNaturally.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<DriftLeviathan>> DRIFT_LEVIATHAN =
            register("drift_leviathan", DriftLeviathan::new, MobCategory.AMBIENT, 8.75F, 3.0F, DriftLeviathan::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<PrismStag>> PRISM_STAG =
            register("prism_stag", PrismStag::new, MobCategory.CREATURE, 0.9F, 1.6F, PrismStag::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<Shardback>> SHARDBACK =
            register("shardback", Shardback::new, MobCategory.MONSTER, 1.2F, 1.1F, Shardback::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<MagnetCrab>> MAGNET_CRAB =
            register("magnet_crab", MagnetCrab::new, MobCategory.CREATURE, 0.9F, 0.55F, MagnetCrab::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<GravityLeech>> GRAVITY_LEECH =
            register("gravity_leech", GravityLeech::new, MobCategory.MONSTER, 0.8F, 0.5F, GravityLeech::createAttributes);
    /**
     * At 0.98 on each side, a box centered on a block runs from 0.01 to 0.99, so it stays inside a
     * single block space.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<CacheMimic>> CACHE_MIMIC =
            register("cache_mimic", CacheMimic::new, MobCategory.MONSTER, 0.98F, 0.98F, CacheMimic::createAttributes);
    /**
     * It has two spawn rows: in wrecks, gated by WrecksSpawnGates.swarmRoom, and in the overworld,
     * behind WrecksSpawnGates.SWARM_STORM.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<StaticSwarm>> STATIC_SWARM =
            register("static_swarm", StaticSwarm::new, MobCategory.MONSTER, 0.8F, 0.8F, StaticSwarm::createAttributes);
    /**
     * It has no row in the spawn table.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<ScrapHulk>> SCRAP_HULK =
            register("scrap_hulk", ScrapHulk::new, MobCategory.MONSTER, 1.6F, 2.2F, ScrapHulk::createAttributes);
    /**
     * The four wrecks rows weigh 10, 1, 3 and 6, so when only those rows match and no lure or ward
     * changes the weights, the captain is drawn in 1 of 20 attempts.
     */
    public static final RegistrationProvider.RegistryEntry<EntityType<PirateCaptain>> PIRATE_CAPTAIN =
            register("pirate_captain", PirateCaptain::new, MobCategory.MONSTER, 0.7F, 2.25F, PirateCaptain::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<VoidManta>> VOID_MANTA =
            register("void_manta", VoidManta::new, MobCategory.CREATURE, 2.5F, 0.9F, VoidManta::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<RimeMatriarch>> RIME_MATRIARCH =
            register("rime_matriarch", RimeMatriarch::new, MobCategory.MONSTER, 1.8F, 4.2F, RimeMatriarch::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<BloomSovereign>> BLOOM_SOVEREIGN =
            register("bloom_sovereign", BloomSovereign::new, MobCategory.MONSTER, 3.0F, 4.5F, BloomSovereign::createAttributes);
    public static final RegistrationProvider.RegistryEntry<EntityType<FacetColossus>> FACET_COLOSSUS =
            register("facet_colossus", FacetColossus::new, MobCategory.MONSTER, 2.8F, 4.4F, FacetColossus::createAttributes);

    private ModEntities() {}

    /**
     * Every constant above is created through this method, so the type registration, the attribute
     * registration and the ALL entry always stay together.
     */
    private static <T extends Mob> RegistrationProvider.RegistryEntry<EntityType<T>> register(String name,
            EntityType.EntityFactory<T> factory, MobCategory category, float width, float height,
            Supplier<AttributeSupplier.Builder> attributes) {
        // Building is lazy: the lambda creates the EntityType only when the provider resolves the
        // registration, and it receives the resource key that build needs.
        RegistrationProvider.RegistryEntry<EntityType<T>> entry = ENTITIES.register(name,
                key -> EntityType.Builder.of(factory, category).sized(width, height).build(key));
        // The attributes are handed over as entry::get rather than as the type itself, because the
        // type does not exist yet at this point.
        EntityRegistrationSupport.registerAttributes(entry::get, attributes);
        // A repeated name would replace the earlier map value while keeping its original position
        // in the order. That would drop the earlier type from ALL and so from its spawn egg.
        ALL.put(name, entry);
        return entry;
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {}
}
