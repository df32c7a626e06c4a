/*
 * Registers the mod's block entity types under the nerocreatures namespace, pairing each type's
 * constructor with a block taken from ModBlocks. Every entry is a static field built through one
 * shared provider, and calling init() makes the class initialize so the register calls run. Each
 * factory reads its block from ModBlocks only when the factory itself is invoked, so the matching
 * block entries must be able to return their blocks by then.
 */
package za.co.weldedor.nerocreatures.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

import za.co.weldedor.nerocreatures.block.ApexAltarBlockEntity;
import za.co.weldedor.nerocreatures.block.FeedingTroughBlockEntity;
import za.co.weldedor.nerocreatures.block.IncubatorBlockEntity;
import za.co.weldedor.nerocreatures.block.LureBeaconBlockEntity;
import za.co.weldedor.nerocreatures.block.SonicWardBlockEntity;
import za.co.weldedor.nerocreatures.block.TerrariumBlockEntity;
import za.co.weldedor.nerocreatures.block.TrophyPlaqueBlockEntity;
import za.co.weldedor.nerolandcore.registry.BlockEntityTypeCompat;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

public final class ModBlockEntities {
    /**
     * Declared before every entry because static fields initialize top to bottom; placed lower, it
     * would still be null when the first register call runs, and class initialization would fail
     * with a NullPointerException.
     */
    public static final RegistrationProvider<BlockEntityType<?>> BLOCK_ENTITIES =
            RegistrationProvider.get(Registries.BLOCK_ENTITY_TYPE, "nerocreatures");

    /**
     * The string is the path of the registered id. The factory ignores the key it receives and
     * hands the compat helper the constructor plus the altar block, fetched from its ModBlocks
     * entry at the moment the factory runs.
     */
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<ApexAltarBlockEntity>> APEX_ALTAR =
            BLOCK_ENTITIES.register("apex_altar", key -> BlockEntityTypeCompat.create(ApexAltarBlockEntity::new, ModBlocks.APEX_ALTAR.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<FeedingTroughBlockEntity>> FEEDING_TROUGH =
            BLOCK_ENTITIES.register("feeding_trough", key -> BlockEntityTypeCompat.create(FeedingTroughBlockEntity::new, ModBlocks.FEEDING_TROUGH.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<IncubatorBlockEntity>> INCUBATOR =
            BLOCK_ENTITIES.register("incubator", key -> BlockEntityTypeCompat.create(IncubatorBlockEntity::new, ModBlocks.INCUBATOR.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<LureBeaconBlockEntity>> LURE_BEACON =
            BLOCK_ENTITIES.register("lure_beacon", key -> BlockEntityTypeCompat.create(LureBeaconBlockEntity::new, ModBlocks.LURE_BEACON.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<SonicWardBlockEntity>> SONIC_WARD =
            BLOCK_ENTITIES.register("sonic_ward", key -> BlockEntityTypeCompat.create(SonicWardBlockEntity::new, ModBlocks.SONIC_WARD.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<TerrariumBlockEntity>> TERRARIUM =
            BLOCK_ENTITIES.register("terrarium", key -> BlockEntityTypeCompat.create(TerrariumBlockEntity::new, ModBlocks.TERRARIUM.get()));
    public static final RegistrationProvider.RegistryEntry<BlockEntityType<TrophyPlaqueBlockEntity>> TROPHY_PLAQUE =
            BLOCK_ENTITIES.register("trophy_plaque", key -> BlockEntityTypeCompat.create(TrophyPlaqueBlockEntity::new, ModBlocks.TROPHY_PLAQUE.get()));

    private ModBlockEntities() {}

    /** Forces class loading so the static registrations run. */
    public static void init() {}
}
