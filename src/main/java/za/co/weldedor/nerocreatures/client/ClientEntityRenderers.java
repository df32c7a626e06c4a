/*
 * Pairs each creature's entity type with a renderer factory and passes the pairs to a
 * caller-supplied Sink. Each factory builds a CreatureRenderer from the render context, a model
 * baked from that model class's own createBodyLayer, and the same class's ART stats. Entity types
 * are looked up from ModEntities when registerAll runs. Model construction is deferred until the
 * sink calls a provider.
 */
package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import za.co.weldedor.nerocreatures.registry.ModEntities;

/**
 * Maps each creature to its model + {@link CreatureArt} render stats, handing
 * each pairing to a {@link Sink}.
 */
public final class ClientEntityRenderers {

    /**
     * The class holds only static members and cannot be created. Sink is its only output, so any
     * target that accepts an EntityType with a matching EntityRendererProvider can receive the
     * table.
     */
    private ClientEntityRenderers() {}

    /** Renderer registration target. */
    public interface Sink {
        <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider);
    }

    /**
     * Makes thirty-eight register calls, one per creature, each independent of the others, so
     * their order does not matter. Java infers Sink.register's type parameter E from each entity
     * type and provider pair at the call site.
     */
    public static void registerAll(Sink sink) {
        // Each call follows one pattern. The .get() runs now, so the entity type must already be
        // available when registerAll is called. The lambda runs later, once per provider call, and
        // each run builds a fresh LayerDefinition and bakes a new ModelPart tree, so renderers do
        // not share a model instance.
        sink.register(ModEntities.VOID_CRAWLER.get(),
                ctx -> new CreatureRenderer(ctx,
                        new VoidCrawlerModel(VoidCrawlerModel.createBodyLayer().bakeRoot()),
                        VoidCrawlerModel.ART));
        // The model is baked straight from the layer definition instead of being looked up through
        // ctx. ctx is only forwarded to CreatureRenderer.
        sink.register(ModEntities.LUNAR_STALKER.get(),
                ctx -> new CreatureRenderer(ctx,
                        new LunarStalkerModel(LunarStalkerModel.createBodyLayer().bakeRoot()),
                        LunarStalkerModel.ART));
        // The model class and the ART field must come from the same creature class. Mixing them
        // would give one creature another's geometry or render stats.
        sink.register(ModEntities.ASTEROID_WORM.get(),
                ctx -> new CreatureRenderer(ctx,
                        new AsteroidWormModel(AsteroidWormModel.createBodyLayer().bakeRoot()),
                        AsteroidWormModel.ART));
        sink.register(ModEntities.PLASMA_SLIME.get(),
                ctx -> new CreatureRenderer(ctx,
                        new PlasmaSlimeModel(PlasmaSlimeModel.createBodyLayer().bakeRoot()),
                        PlasmaSlimeModel.ART));
        sink.register(ModEntities.CRYSTAL_GOLEM.get(),
                ctx -> new CreatureRenderer(ctx,
                        new CrystalGolemModel(CrystalGolemModel.createBodyLayer().bakeRoot()),
                        CrystalGolemModel.ART));
        sink.register(ModEntities.SPACE_PIRATE.get(),
                ctx -> new CreatureRenderer(ctx,
                        new SpacePirateModel(SpacePirateModel.createBodyLayer().bakeRoot()),
                        SpacePirateModel.ART));
        sink.register(ModEntities.ROGUE_DRONE.get(),
                ctx -> new CreatureRenderer(ctx,
                        new RogueDroneModel(RogueDroneModel.createBodyLayer().bakeRoot()),
                        RogueDroneModel.ART));
        sink.register(ModEntities.ROGUE_ANDROID.get(),
                ctx -> new CreatureRenderer(ctx,
                        new RogueAndroidModel(RogueAndroidModel.createBodyLayer().bakeRoot()),
                        RogueAndroidModel.ART));
        sink.register(ModEntities.GLACITE_WISP.get(),
                ctx -> new CreatureRenderer(ctx,
                        new GlaciteWispModel(GlaciteWispModel.createBodyLayer().bakeRoot()),
                        GlaciteWispModel.ART));
        sink.register(ModEntities.XERTZ_FORAGER.get(),
                ctx -> new CreatureRenderer(ctx,
                        new XertzForagerModel(XertzForagerModel.createBodyLayer().bakeRoot()),
                        XertzForagerModel.ART));
        sink.register(ModEntities.TERRAFORMING_DRONE.get(),
                ctx -> new CreatureRenderer(ctx,
                        new TerraformingDroneModel(TerraformingDroneModel.createBodyLayer().bakeRoot()),
                        TerraformingDroneModel.ART));
        // Texture size comes from each model's createBodyLayer, since bakeRoot uses the size given
        // in LayerDefinition.create, so creatures with different atlas sizes need no changes here.
        sink.register(ModEntities.CINDER_TYRANT.get(),
                ctx -> new CreatureRenderer(ctx,
                        new CinderTyrantModel(CinderTyrantModel.createBodyLayer().bakeRoot()),
                        CinderTyrantModel.ART));
        sink.register(ModEntities.LUMEN_MOTH.get(),
                ctx -> new CreatureRenderer(ctx,
                        new LumenMothModel(LumenMothModel.createBodyLayer().bakeRoot()),
                        LumenMothModel.ART));
        sink.register(ModEntities.ECHO_SHRIKE.get(),
                ctx -> new CreatureRenderer(ctx,
                        new EchoShrikeModel(EchoShrikeModel.createBodyLayer().bakeRoot()),
                        EchoShrikeModel.ART));
        sink.register(ModEntities.LODE_TORTOISE.get(),
                ctx -> new CreatureRenderer(ctx,
                        new LodeTortoiseModel(LodeTortoiseModel.createBodyLayer().bakeRoot()),
                        LodeTortoiseModel.ART));
        sink.register(ModEntities.DUNE_LOPER.get(),
                ctx -> new CreatureRenderer(ctx,
                        new DuneLoperModel(DuneLoperModel.createBodyLayer().bakeRoot()),
                        DuneLoperModel.ART));
        sink.register(ModEntities.STRATA_HOUND.get(),
                ctx -> new CreatureRenderer(ctx,
                        new StrataHoundModel(StrataHoundModel.createBodyLayer().bakeRoot()),
                        StrataHoundModel.ART));
        sink.register(ModEntities.DUST_DEVIL.get(),
                ctx -> new CreatureRenderer(ctx,
                        new DustDevilModel(DustDevilModel.createBodyLayer().bakeRoot()),
                        DustDevilModel.ART));
        sink.register(ModEntities.SLAG_BEETLE.get(),
                ctx -> new CreatureRenderer(ctx,
                        new SlagBeetleModel(SlagBeetleModel.createBodyLayer().bakeRoot()),
                        SlagBeetleModel.ART));
        // The type argument selects the entity class the provider is registered for. The renderer
        // expression is the same for every creature, and only the model class and its ART differ.
        sink.register(ModEntities.MAGMA_WADER.get(),
                ctx -> new CreatureRenderer(ctx,
                        new MagmaWaderModel(MagmaWaderModel.createBodyLayer().bakeRoot()),
                        MagmaWaderModel.ART));
        sink.register(ModEntities.RIME_YAK.get(),
                ctx -> new CreatureRenderer(ctx,
                        new RimeYakModel(RimeYakModel.createBodyLayer().bakeRoot()),
                        RimeYakModel.ART));
        sink.register(ModEntities.FROST_LURKER.get(),
                ctx -> new CreatureRenderer(ctx,
                        new FrostLurkerModel(FrostLurkerModel.createBodyLayer().bakeRoot()),
                        FrostLurkerModel.ART));
        sink.register(ModEntities.SPORE_DRIFTER.get(),
                ctx -> new CreatureRenderer(ctx,
                        new SporeDrifterModel(SporeDrifterModel.createBodyLayer().bakeRoot()),
                        SporeDrifterModel.ART));
        sink.register(ModEntities.BLOOM_HOST.get(),
                ctx -> new CreatureRenderer(ctx,
                        new BloomHostModel(BloomHostModel.createBodyLayer().bakeRoot()),
                        BloomHostModel.ART));
        sink.register(ModEntities.MOSSBACK.get(),
                ctx -> new CreatureRenderer(ctx,
                        new MossbackModel(MossbackModel.createBodyLayer().bakeRoot()),
                        MossbackModel.ART));
        sink.register(ModEntities.DRIFT_LEVIATHAN.get(),
                ctx -> new CreatureRenderer(ctx,
                        new DriftLeviathanModel(DriftLeviathanModel.createBodyLayer().bakeRoot()),
                        DriftLeviathanModel.ART));
        sink.register(ModEntities.PRISM_STAG.get(),
                ctx -> new CreatureRenderer(ctx,
                        new PrismStagModel(PrismStagModel.createBodyLayer().bakeRoot()),
                        PrismStagModel.ART));
        sink.register(ModEntities.SHARDBACK.get(),
                ctx -> new CreatureRenderer(ctx,
                        new ShardbackModel(ShardbackModel.createBodyLayer().bakeRoot()),
                        ShardbackModel.ART));
        sink.register(ModEntities.MAGNET_CRAB.get(),
                ctx -> new CreatureRenderer(ctx,
                        new MagnetCrabModel(MagnetCrabModel.createBodyLayer().bakeRoot()),
                        MagnetCrabModel.ART));
        sink.register(ModEntities.GRAVITY_LEECH.get(),
                ctx -> new CreatureRenderer(ctx,
                        new GravityLeechModel(GravityLeechModel.createBodyLayer().bakeRoot()),
                        GravityLeechModel.ART));
        // CacheMimicModel's constructor passes its RIG to CreatureModel. The root baked here from
        // createBodyLayer has the fifteen part names that RIG refers to, so rig and mesh line up.
        sink.register(ModEntities.CACHE_MIMIC.get(),
                ctx -> new CreatureRenderer(ctx,
                        new CacheMimicModel(CacheMimicModel.createBodyLayer().bakeRoot()),
                        CacheMimicModel.ART));
        sink.register(ModEntities.STATIC_SWARM.get(),
                ctx -> new CreatureRenderer(ctx,
                        new StaticSwarmModel(StaticSwarmModel.createBodyLayer().bakeRoot()),
                        StaticSwarmModel.ART));
        sink.register(ModEntities.SCRAP_HULK.get(),
                ctx -> new CreatureRenderer(ctx,
                        new ScrapHulkModel(ScrapHulkModel.createBodyLayer().bakeRoot()),
                        ScrapHulkModel.ART));
        sink.register(ModEntities.PIRATE_CAPTAIN.get(),
                ctx -> new CreatureRenderer(ctx,
                        new PirateCaptainModel(PirateCaptainModel.createBodyLayer().bakeRoot()),
                        PirateCaptainModel.ART));
        sink.register(ModEntities.VOID_MANTA.get(),
                ctx -> new CreatureRenderer(ctx,
                        new VoidMantaModel(VoidMantaModel.createBodyLayer().bakeRoot()),
                        VoidMantaModel.ART));
        sink.register(ModEntities.RIME_MATRIARCH.get(),
                ctx -> new CreatureRenderer(ctx,
                        new RimeMatriarchModel(RimeMatriarchModel.createBodyLayer().bakeRoot()),
                        RimeMatriarchModel.ART));
        sink.register(ModEntities.BLOOM_SOVEREIGN.get(),
                ctx -> new CreatureRenderer(ctx,
                        new BloomSovereignModel(BloomSovereignModel.createBodyLayer().bakeRoot()),
                        BloomSovereignModel.ART));
        // Last of the thirty-eight pairings. An entity type with no line in this method gets no
        // renderer from this table.
        sink.register(ModEntities.FACET_COLOSSUS.get(),
                ctx -> new CreatureRenderer(ctx,
                        new FacetColossusModel(FacetColossusModel.createBodyLayer().bakeRoot()),
                        FacetColossusModel.ART));
    }
}
