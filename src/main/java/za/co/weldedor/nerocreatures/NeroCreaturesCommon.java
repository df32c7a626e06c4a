/*
 * Bootstraps the shared mod code in two stages. init first runs the registry classes in a fixed
 * order, then binds hooks, summon factories and live config suppliers into the systems that read
 * them. serverStopping is its counterpart at shutdown and resets per-server tallies and jobs. init
 * must run before anything looks up a registered item, block or entity, because the later calls in
 * it read those entries.
 */
package za.co.weldedor.nerocreatures;

import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import za.co.weldedor.nerocreatures.block.ApexAltarBlockEntity;
import za.co.weldedor.nerocreatures.block.EggLaying;
import za.co.weldedor.nerocreatures.block.FeedingTroughBlockEntity;
import za.co.weldedor.nerocreatures.block.IncubatorBlockEntity;
import za.co.weldedor.nerocreatures.block.LureBeaconBlockEntity;
import za.co.weldedor.nerocreatures.block.NestHome;
import za.co.weldedor.nerocreatures.block.SonicWardBlockEntity;
import za.co.weldedor.nerocreatures.budget.CreatureBudget;
import za.co.weldedor.nerocreatures.config.NeroCreaturesConfig;
import za.co.weldedor.nerocreatures.entity.alpha.AlphaSystem;
import za.co.weldedor.nerocreatures.entity.boss.BloomSovereign;
import za.co.weldedor.nerocreatures.entity.boss.CinderTyrant;
import za.co.weldedor.nerocreatures.entity.boss.FacetColossus;
import za.co.weldedor.nerocreatures.entity.boss.RimeMatriarch;
import za.co.weldedor.nerocreatures.entity.glacira.RimeYak;
import za.co.weldedor.nerocreatures.entity.humanoid.SpacePirate;
import za.co.weldedor.nerocreatures.entity.luna.LodeTortoise;
import za.co.weldedor.nerocreatures.entity.mount.MountCreature;
import za.co.weldedor.nerocreatures.entity.mount.MountHooks;
import za.co.weldedor.nerocreatures.entity.nyxara.PrismStag;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.entity.wrecks.ScrapHulkAssembly;
import za.co.weldedor.nerocreatures.gallery.GalleryDemos;
import za.co.weldedor.nerocreatures.item.gear.CreatureGear;
import za.co.weldedor.nerocreatures.map.CreatureMapLayers;
import za.co.weldedor.nerocreatures.network.CreatureNetwork;
import za.co.weldedor.nerocreatures.registry.LegacyCreatureAttributes;
import za.co.weldedor.nerocreatures.registry.ModBlockEntities;
import za.co.weldedor.nerocreatures.registry.ModBlocks;
import za.co.weldedor.nerocreatures.registry.ModCreativeTab;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModParticles;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.registry.ModSpawnEggs;

/**
 * The bootstrap every loader runs first, once its {@code Services} are bound: registrations, then
 * the hooks and config wiring of the shared code.
 */
public final class NeroCreaturesCommon {
    /**
     * One logger for the whole mod under a single name, so its lines can be filtered together in
     * the log.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("NeroCreatures");

    private NeroCreaturesCommon() {}

    /**
     * Registries run first and hooks after, because several hooks read registered entries: the
     * saddle binding, for one, resolves CREATURE_SADDLE.
     */
    public static void init() {
        // Attributes come first, since entity attributes may name them; blocks come before the
        // items and block entities built from them, and the tab lists everything else.
        LegacyCreatureAttributes.init();
        ModSounds.init();
        ModParticles.init();
        ModBlocks.init();
        ModItems.init();
        ModBlockEntities.init();
        ModEntities.init();
        ModSpawnEggs.init();
        ModCreativeTab.init();

        // The calls from here on attach behaviour to entries that now exist, and their order among
        // themselves is not tied to registry order.
        EggLaying.init();
        CreatureNetwork.init();
        MountCreature.registerActions();
        TameableCreature.registerActions();
        // The predicate and the factory both call get() each time they run, so the saddle item is
        // looked up when a stack is tested or built, not when this line runs.
        MountHooks.bindSaddle(stack -> stack.is(ModItems.CREATURE_SADDLE.get()),
                () -> new ItemStack(ModItems.CREATURE_SADDLE.get()));
        CreatureMapLayers.register();
        CreatureGear.init();
        // The altar refuses a boss it does not know, so every boss is known from the start.
        BloomSovereign.registerSummon();
        CinderTyrant.registerSummon();
        FacetColossus.registerSummon();
        RimeMatriarch.registerSummon();

        // Config suppliers are read live, so a changed value applies without another call.
        AlphaSystem.configure(NeroCreaturesConfig.ALPHA_ENABLED::get,
                NeroCreaturesConfig.ALPHA_CHANCE_MULTIPLIER::get, NeroCreaturesConfig.ALPHA_MAX_PER_DIMENSION::get);
        // Unlike the calls around it, this receives the config entry itself rather than a getter
        // method reference.
        SpacePirate.configureContraband(NeroCreaturesConfig.PIRATE_CONTRABAND_PICKUP);
        FeedingTroughBlockEntity.configure(NeroCreaturesConfig.TROUGH_INTERVAL_TICKS::get,
                NeroCreaturesConfig.TROUGH_MAX_LIVESTOCK::get);
        LureBeaconBlockEntity.configure(NeroCreaturesConfig.LURE_BAIT_TICKS::get,
                NeroCreaturesConfig.LURE_WEIGHT_MULTIPLIER::get);
        SonicWardBlockEntity.configure(NeroCreaturesConfig.SONIC_WARD_FUEL_TICKS::get);
        IncubatorBlockEntity.configure(NeroCreaturesConfig.INCUBATOR_HATCH_TICKS::get,
                NeroCreaturesConfig.INCUBATOR_POWERED_HATCH_TICKS::get, NeroCreaturesConfig.INCUBATOR_ENERGY_PER_TICK::get);
        ApexAltarBlockEntity.configure(NeroCreaturesConfig.APEX_ALTAR_COOLDOWN_TICKS::get);
        NestHome.configure(NeroCreaturesConfig.NEST_HEAL_INTERVAL_TICKS::get);
        RimeYak.configure(NeroCreaturesConfig.RIME_YAK_WOOL_REGROW_TICKS::get,
                NeroCreaturesConfig.RIME_YAK_MILK_COOLDOWN_TICKS::get);
        LodeTortoise.configure(NeroCreaturesConfig.LODE_TORTOISE_REGROW_TICKS::get,
                NeroCreaturesConfig.LODE_TORTOISE_YIELD_CAP::get);
        PrismStag.configure(NeroCreaturesConfig.PRISM_STAG_AURA::get);
    }

    /** Every loader runs this as the server stops, so no totals, builds or tracking carry into the next one. */
    public static void serverStopping() {
        // Clearing these on the stopping server means a server started later in the same process
        // begins with empty totals.
        CreatureBudget.reset();
        GalleryDemos.reset(); // also drops the menagerie build jobs
        ScrapHulkAssembly.reset();
    }
}
