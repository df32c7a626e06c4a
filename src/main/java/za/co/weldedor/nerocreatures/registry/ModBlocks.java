/*
 * Registers the mod's blocks under the nerocreatures namespace through one shared provider, with
 * one static entry per block. Each factory takes the registry key it is given, stamps it onto the
 * properties the block's own class builds, and constructs the block from those properties. Calling
 * init() forces class initialization so every register call runs. The block entity registrations
 * fetch several of these entries, so those blocks need to exist before the block entity factories
 * are invoked.
 */
package za.co.weldedor.nerocreatures.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

import za.co.weldedor.nerocreatures.block.ApexAltarBlock;
import za.co.weldedor.nerocreatures.block.EphemeralCrustBlock;
import za.co.weldedor.nerocreatures.block.FeedingTroughBlock;
import za.co.weldedor.nerocreatures.block.IncubatorBlock;
import za.co.weldedor.nerocreatures.block.LureBeaconBlock;
import za.co.weldedor.nerocreatures.block.NestBlock;
import za.co.weldedor.nerocreatures.block.SonicWardBlock;
import za.co.weldedor.nerocreatures.block.TerrariumBlock;
import za.co.weldedor.nerocreatures.block.TrophyPlaqueBlock;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/** Registry-backed block registrations. */
public final class ModBlocks {
    /**
     * Must stay above the entries because static fields initialize in declaration order. Any entry
     * declared before it would call register on a provider that is still null.
     */
    public static final RegistrationProvider<Block> BLOCKS =
            RegistrationProvider.get(Registries.BLOCK, "nerocreatures");

    /**
     * The key handed to the factory is set on the properties with setId, so the block carries the
     * same id it is registered under.
     */
    public static final RegistrationProvider.RegistryEntry<EphemeralCrustBlock> EPHEMERAL_CRUST = BLOCKS.register("ephemeral_crust",
            key -> new EphemeralCrustBlock(EphemeralCrustBlock.crustProperties().setId(key)));
    public static final RegistrationProvider.RegistryEntry<ApexAltarBlock> APEX_ALTAR = BLOCKS.register("apex_altar",
            key -> new ApexAltarBlock(ApexAltarBlock.altarProperties().setId(key)));
    public static final RegistrationProvider.RegistryEntry<NestBlock> NEST = BLOCKS.register("nest",
            key -> new NestBlock(NestBlock.nestProperties().setId(key)));
    public static final RegistrationProvider.RegistryEntry<FeedingTroughBlock> FEEDING_TROUGH = BLOCKS.register("feeding_trough",
            key -> new FeedingTroughBlock(FeedingTroughBlock.troughProperties().setId(key)));
    public static final RegistrationProvider.RegistryEntry<IncubatorBlock> INCUBATOR = BLOCKS.register("incubator",
            key -> new IncubatorBlock(IncubatorBlock.incubatorProperties().setId(key)));
    /**
     * The lure beacon and the sonic ward both call a helper named fieldProperties, but each on its
     * own class, so their properties come from different methods.
     */
    public static final RegistrationProvider.RegistryEntry<LureBeaconBlock> LURE_BEACON = BLOCKS.register("lure_beacon",
            key -> new LureBeaconBlock(LureBeaconBlock.fieldProperties().setId(key)));
    public static final RegistrationProvider.RegistryEntry<SonicWardBlock> SONIC_WARD = BLOCKS.register("sonic_ward",
            key -> new SonicWardBlock(SonicWardBlock.fieldProperties().setId(key)));
    public static final RegistrationProvider.RegistryEntry<TerrariumBlock> TERRARIUM = BLOCKS.register("terrarium",
            key -> new TerrariumBlock(TerrariumBlock.terrariumProperties().setId(key)));
    public static final RegistrationProvider.RegistryEntry<TrophyPlaqueBlock> TROPHY_PLAQUE = BLOCKS.register("trophy_plaque",
            key -> new TrophyPlaqueBlock(TrophyPlaqueBlock.plaqueProperties().setId(key)));

    private ModBlocks() {}

    /** Forces class loading so the static registrations run. */
    public static void init() {}
}
