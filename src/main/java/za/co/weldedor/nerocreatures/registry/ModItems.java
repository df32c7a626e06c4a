/*
 * Declares the mod's items as static registry entries made through one shared provider under the
 * nerocreatures namespace, then groups them into two ordered lists for a creative listing. Each
 * entry gives the provider a name and a factory that receives the registry key. The factory builds
 * Item.Properties with that key set, then constructs a plain Item, a BlockItem wrapping a block
 * entry, or a custom item class. Gear items go through a helper that adds a stack cap, a rarity
 * and optional equipment data. Static initialization runs the register calls in field order, so
 * init() only triggers loading, and the two lists must stay below the entries they reference.
 */
package za.co.weldedor.nerocreatures.registry;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;

import za.co.weldedor.nerocreatures.item.CaptainsLedgerItem;
import za.co.weldedor.nerocreatures.item.CapturePodItem;
import za.co.weldedor.nerocreatures.item.DrifterSporesItem;
import za.co.weldedor.nerocreatures.item.DroneShellItem;
import za.co.weldedor.nerocreatures.item.FieldScannerItem;
import za.co.weldedor.nerocreatures.item.SigilItem;
import za.co.weldedor.nerocreatures.item.StaticJarItem;
import za.co.weldedor.nerocreatures.item.gear.CreatureGearItem;
import za.co.weldedor.nerocreatures.item.gear.GearKind;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

public final class ModItems {

    /**
     * Shared provider for the item registry. Every field in this class registers through it,
     * including those made by gear(), which repeats the same namespace string in its asset ids.
     */
    public static final RegistrationProvider<Item> ITEMS =
            RegistrationProvider.get(Registries.ITEM, "nerocreatures");

    /**
     * Holds only static state, so no instances are ever made.
     */
    private ModItems() {
    }

    /**
     * Plain materials keep default properties and so stack to the vanilla default of 64. In each
     * chain, setId(k) puts the key the provider passes into the properties before the Item
     * constructor reads them.
     */
    public static final RegistrationProvider.RegistryEntry<Item> VOID_ESSENCE = ITEMS.register("void_essence",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> STALKER_HIDE = ITEMS.register("stalker_hide",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> STALKER_SINEW = ITEMS.register("stalker_sinew",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> REFINED_CRYSTAL = ITEMS.register("refined_crystal",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> WORM_CHITIN = ITEMS.register("worm_chitin",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> ORE_SLURRY = ITEMS.register("ore_slurry",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> PLASMA_CELL = ITEMS.register("plasma_cell",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> CONTRABAND = ITEMS.register("contraband",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> SALVAGED_CIRCUITRY = ITEMS.register("salvaged_circuitry",
            k -> new Item(new Item.Properties().setId(k)));
    /**
     * Capped at 16 per stack, unlike the default-stack materials around it.
     */
    public static final RegistrationProvider.RegistryEntry<Item> ANDROID_CORE = ITEMS.register("android_core",
            k -> new Item(new Item.Properties().stacksTo(16).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> LUMEN_DUST = ITEMS.register("lumen_dust",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> RESONANT_MEMBRANE = ITEMS.register("resonant_membrane",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> LODE_SCUTE = ITEMS.register("lode_scute",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> CHARGED_SAND = ITEMS.register("charged_sand",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> SLAG_CARAPACE = ITEMS.register("slag_carapace",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> HEAT_GLAND = ITEMS.register("heat_gland",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> RIME_WOOL = ITEMS.register("rime_wool",
            k -> new Item(new Item.Properties().setId(k)));
    /**
     * craftRemainder leaves an empty vanilla bucket in the crafting grid when a recipe consumes
     * this item, and the stack is capped at 16.
     */
    public static final RegistrationProvider.RegistryEntry<Item> COOLANT_MILK = ITEMS.register("coolant_milk",
            k -> new Item(new Item.Properties()
                    .stacksTo(16).craftRemainder(net.minecraft.world.item.Items.BUCKET).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> CRYO_FANG = ITEMS.register("cryo_fang",
            k -> new Item(new Item.Properties().setId(k)));
    /**
     * Custom item classes such as DrifterSporesItem get the same key-carrying properties,
     * differing here only in their stack cap.
     */
    public static final RegistrationProvider.RegistryEntry<Item> DRIFTER_SPORES = ITEMS.register("drifter_spores",
            k -> new DrifterSporesItem(new Item.Properties().stacksTo(16).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> BLOOM_HEART = ITEMS.register("bloom_heart",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> MOSSBACK_HIDE = ITEMS.register("mossback_hide",
            k -> new Item(new Item.Properties().setId(k)));
    /**
     * The food builder turns the nutrition and saturation modifier into saturation as nutrition ×
     * modifier × 2, so the raw cut restores 3 hunger points and 1.8 saturation.
     */
    public static final RegistrationProvider.RegistryEntry<Item> RAW_MOSSBACK = ITEMS.register("raw_mossback",
            k -> new Item(new Item.Properties()
                    .food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3f).build()).setId(k)));
    /**
     * The cooked cut gives 8 nutrition and 8 × 0.8 × 2 = 12.8 saturation, well above the raw cut's
     * 1.8.
     */
    public static final RegistrationProvider.RegistryEntry<Item> COOKED_MOSSBACK = ITEMS.register("cooked_mossback",
            k -> new Item(new Item.Properties()
                    .food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8f).build()).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> LEVIATHAN_BARNACLE = ITEMS.register("leviathan_barnacle",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> PRISM_ANTLER = ITEMS.register("prism_antler",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> MIRROR_SCALE = ITEMS.register("mirror_scale",
            k -> new Item(new Item.Properties().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> GRAVITON_NODE = ITEMS.register("graviton_node",
            k -> new Item(new Item.Properties().setId(k)));
    /**
     * Limited to one per stack, like the field scanner, saddle and capture pod, so each copy
     * occupies its own slot.
     */
    public static final RegistrationProvider.RegistryEntry<Item> CAPTAINS_LEDGER = ITEMS.register("captains_ledger",
            k -> new CaptainsLedgerItem(new Item.Properties().stacksTo(1).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> STATIC_JAR = ITEMS.register("static_jar",
            k -> new StaticJarItem(new Item.Properties().stacksTo(16).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> FIELD_SCANNER = ITEMS.register("field_scanner",
            k -> new FieldScannerItem(new Item.Properties().stacksTo(1).setId(k)));
    /**
     * Stacks to 8.
     */
    public static final RegistrationProvider.RegistryEntry<Item> APEX_TROPHY = ITEMS.register("apex_trophy",
            k -> new Item(new Item.Properties().stacksTo(8).setId(k)));

    /**
     * Rarity.RARE changes how the item name is colored. Frostcore and seed cap at 16 per stack,
     * while facet and ember keep the default stack size.
     */
    public static final RegistrationProvider.RegistryEntry<Item> MATRIARCH_FROSTCORE = ITEMS.register(
            "matriarch_frostcore",
            k -> new Item(new Item.Properties().stacksTo(16)
                    .rarity(net.minecraft.world.item.Rarity.RARE).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> SOVEREIGN_SEED = ITEMS.register(
            "sovereign_seed",
            k -> new Item(new Item.Properties().stacksTo(16)
                    .rarity(net.minecraft.world.item.Rarity.RARE).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> COLOSSUS_FACET = ITEMS.register(
            "colossus_facet",
            k -> new Item(new Item.Properties()
                    .rarity(net.minecraft.world.item.Rarity.RARE).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> TYRANT_EMBER = ITEMS.register(
            "tyrant_ember",
            k -> new Item(new Item.Properties()
                    .rarity(net.minecraft.world.item.Rarity.RARE).setId(k)));

    /**
     * The four sigils share identical 16-stack properties and differ only in the SigilItem.Kind
     * passed to the constructor alongside them.
     */
    public static final RegistrationProvider.RegistryEntry<Item> CINDER_TYRANT_SIGIL =
            ITEMS.register("cinder_tyrant_sigil",
                    k -> new SigilItem(new Item.Properties().stacksTo(16).setId(k),
                            SigilItem.Kind.CINDER_TYRANT));
    public static final RegistrationProvider.RegistryEntry<Item> RIME_MATRIARCH_SIGIL =
            ITEMS.register("rime_matriarch_sigil",
                    k -> new SigilItem(new Item.Properties().stacksTo(16).setId(k),
                            SigilItem.Kind.RIME_MATRIARCH));
    public static final RegistrationProvider.RegistryEntry<Item> BLOOM_SOVEREIGN_SIGIL =
            ITEMS.register("bloom_sovereign_sigil",
                    k -> new SigilItem(new Item.Properties().stacksTo(16).setId(k),
                            SigilItem.Kind.BLOOM_SOVEREIGN));
    public static final RegistrationProvider.RegistryEntry<Item> FACET_COLOSSUS_SIGIL =
            ITEMS.register("facet_colossus_sigil",
                    k -> new SigilItem(new Item.Properties().stacksTo(16).setId(k),
                            SigilItem.Kind.FACET_COLOSSUS));
    /**
     * ModBlocks.APEX_ALTAR.get() runs inside the factory, not when this field initializes, so the
     * block entry is only read when the item is built. useBlockDescriptionPrefix makes the item
     * use the block's translation key for its name.
     */
    public static final RegistrationProvider.RegistryEntry<Item> APEX_ALTAR = ITEMS.register("apex_altar",
            k -> new BlockItem(ModBlocks.APEX_ALTAR.get(),
                    new Item.Properties().useBlockDescriptionPrefix().setId(k)));

    /**
     * Drone shells stack to 4.
     */
    public static final RegistrationProvider.RegistryEntry<Item> DRONE_SHELL = ITEMS.register("drone_shell",
            k -> new DroneShellItem(new Item.Properties().stacksTo(4).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> CREATURE_SADDLE = ITEMS.register("creature_saddle",
            k -> new Item(new Item.Properties().stacksTo(1).setId(k)));
    /**
     * The block items below follow the altar's pattern, and each registry name matches the block
     * entry it wraps.
     */
    public static final RegistrationProvider.RegistryEntry<Item> NEST = ITEMS.register("nest",
            k -> new BlockItem(ModBlocks.NEST.get(),
                    new Item.Properties().useBlockDescriptionPrefix().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> FEEDING_TROUGH = ITEMS.register("feeding_trough",
            k -> new BlockItem(ModBlocks.FEEDING_TROUGH.get(),
                    new Item.Properties().useBlockDescriptionPrefix().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> INCUBATOR = ITEMS.register("incubator",
            k -> new BlockItem(ModBlocks.INCUBATOR.get(),
                    new Item.Properties().useBlockDescriptionPrefix().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> LURE_BEACON = ITEMS.register("lure_beacon",
            k -> new BlockItem(ModBlocks.LURE_BEACON.get(),
                    new Item.Properties().useBlockDescriptionPrefix().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> SONIC_WARD = ITEMS.register("sonic_ward",
            k -> new BlockItem(ModBlocks.SONIC_WARD.get(),
                    new Item.Properties().useBlockDescriptionPrefix().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> TERRARIUM = ITEMS.register("terrarium",
            k -> new BlockItem(ModBlocks.TERRARIUM.get(),
                    new Item.Properties().useBlockDescriptionPrefix().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> TROPHY_PLAQUE = ITEMS.register("trophy_plaque",
            k -> new BlockItem(ModBlocks.TROPHY_PLAQUE.get(),
                    new Item.Properties().useBlockDescriptionPrefix().setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> CAPTURE_POD = ITEMS.register("capture_pod",
            k -> new CapturePodItem(new Item.Properties().stacksTo(1).setId(k)));

    /**
     * Registers one creature gear item under the given name. Every gear item stacks to 1 and is
     * UNCOMMON, and the kind decides whether it can be equipped. The name is both the registry
     * name and the equipment asset path, so renaming it changes both.
     */
    private static RegistrationProvider.RegistryEntry<Item> gear(String name, GearKind kind) {
        return ITEMS.register(name, k -> {
            Item.Properties props = new Item.Properties()
                    .stacksTo(1)
                    .rarity(Rarity.UNCOMMON);
            // A kind whose slot is null gets no EQUIPPABLE component at all. For a slotted kind
            // such as gear("graviton_boots", ...), the component binds that slot to the asset key
            // nerocreatures:graviton_boots under EquipmentAssets.ROOT_ID.
            if (kind.slot() != null) {
                props = props.component(DataComponents.EQUIPPABLE,
                        Equippable.builder(kind.slot())
                                .setAsset(ResourceKey.create(EquipmentAssets.ROOT_ID,
                                        Identifier.fromNamespaceAndPath("nerocreatures", name)))
                                .build());
            }
            // The same kind that decided the component is also passed to CreatureGearItem, so the
            // equip data and the item's kind always come from one value.
            return new CreatureGearItem(props.setId(k), kind);
        });
    }

    /**
     * These fields call the static helper during class initialization, so their register calls run
     * in field order, just like the direct calls above.
     */
    public static final RegistrationProvider.RegistryEntry<Item> MIRROR_SHIELD = gear("mirror_shield", GearKind.MIRROR_SHIELD);
    public static final RegistrationProvider.RegistryEntry<Item> LURKER_CLOAK = gear("lurker_cloak", GearKind.LURKER_CLOAK);
    public static final RegistrationProvider.RegistryEntry<Item> BLINK_CHARM = gear("blink_charm", GearKind.BLINK_CHARM);
    public static final RegistrationProvider.RegistryEntry<Item> RIME_FLASK = gear("rime_flask", GearKind.RIME_FLASK);
    public static final RegistrationProvider.RegistryEntry<Item> HEAT_GLAND_GREAVES = gear("heat_gland_greaves", GearKind.HEAT_GLAND_GREAVES);
    public static final RegistrationProvider.RegistryEntry<Item> GRAVITON_BOOTS = gear("graviton_boots", GearKind.GRAVITON_BOOTS);
    public static final RegistrationProvider.RegistryEntry<Item> RESONANT_WHISTLE = gear("resonant_whistle", GearKind.RESONANT_WHISTLE);
    public static final RegistrationProvider.RegistryEntry<Item> CHITIN_BULWARK = gear("chitin_bulwark", GearKind.CHITIN_BULWARK);
    public static final RegistrationProvider.RegistryEntry<Item> BLOOM_AMULET = gear("bloom_amulet", GearKind.BLOOM_AMULET);

    /**
     * Eggs are plain items capped at 16 per stack.
     */
    public static final RegistrationProvider.RegistryEntry<Item> LUMEN_MOTH_EGG = ITEMS.register("lumen_moth_egg",
            k -> new Item(new Item.Properties().stacksTo(16).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> LODE_TORTOISE_EGG = ITEMS.register("lode_tortoise_egg",
            k -> new Item(new Item.Properties().stacksTo(16).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> SLAG_BEETLE_EGG = ITEMS.register("slag_beetle_egg",
            k -> new Item(new Item.Properties().stacksTo(16).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> MAGNET_CRAB_EGG = ITEMS.register("magnet_crab_egg",
            k -> new Item(new Item.Properties().stacksTo(16).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> SPORE_DRIFTER_EGG = ITEMS.register("spore_drifter_egg",
            k -> new Item(new Item.Properties().stacksTo(16).setId(k)));
    public static final RegistrationProvider.RegistryEntry<Item> VOID_MANTA_EGG = ITEMS.register("void_manta_egg",
            k -> new Item(new Item.Properties().stacksTo(16).setId(k)));

    /**
     * Static initializers run top to bottom, so these lists must stay below every entry they name.
     * A field still null here would make List.of throw NullPointerException and fail class
     * initialization. DROPS holds the materials, food and rare drops, and its order is the order
     * they appear first in creativeContents().
     */
    private static final List<RegistrationProvider.RegistryEntry<Item>> DROPS = List.of(
            VOID_ESSENCE, STALKER_HIDE, STALKER_SINEW, REFINED_CRYSTAL, WORM_CHITIN, ORE_SLURRY,
            PLASMA_CELL, CONTRABAND, SALVAGED_CIRCUITRY, ANDROID_CORE, LUMEN_DUST,
            RESONANT_MEMBRANE, LODE_SCUTE, CHARGED_SAND, SLAG_CARAPACE, HEAT_GLAND,
            RIME_WOOL, COOLANT_MILK, CRYO_FANG, DRIFTER_SPORES, BLOOM_HEART,
            MOSSBACK_HIDE, RAW_MOSSBACK, COOKED_MOSSBACK, LEVIATHAN_BARNACLE,
            PRISM_ANTLER, MIRROR_SCALE, GRAVITON_NODE, CAPTAINS_LEDGER, APEX_TROPHY,
            MATRIARCH_FROSTCORE, SOVEREIGN_SEED, COLOSSUS_FACET, TYRANT_EMBER);
    /**
     * Second part of the creative listing: tools, sigils, block items, eggs, the capture pod and
     * gear, in this order. An item registered above but left out of both lists is still
     * registered, only absent from creativeContents().
     */
    private static final List<RegistrationProvider.RegistryEntry<Item>> DEPLOYABLES = List.of(
            FIELD_SCANNER, DRONE_SHELL, CREATURE_SADDLE,
            STATIC_JAR, CINDER_TYRANT_SIGIL, RIME_MATRIARCH_SIGIL, BLOOM_SOVEREIGN_SIGIL,
            FACET_COLOSSUS_SIGIL, APEX_ALTAR,
            NEST, FEEDING_TROUGH, INCUBATOR,
            LURE_BEACON, SONIC_WARD, TERRARIUM, TROPHY_PLAQUE, LUMEN_MOTH_EGG, LODE_TORTOISE_EGG,
            SLAG_BEETLE_EGG, MAGNET_CRAB_EGG, SPORE_DRIFTER_EGG, VOID_MANTA_EGG, CAPTURE_POD,
            MIRROR_SHIELD, LURKER_CLOAK, BLINK_CHARM, RIME_FLASK,
            HEAT_GLAND_GREAVES, GRAVITON_BOOTS, RESONANT_WHISTLE, CHITIN_BULWARK, BLOOM_AMULET);

    /**
     * The body is empty. Calling it forces ModItems to initialize, which runs all the register
     * calls held in the static fields above.
     */
    public static void init() {
    }

    /**
     * Builds a fresh mutable list on each call, with DROPS first and then DEPLOYABLES. Each entry
     * is resolved through get() at call time, so call this only after registration has produced
     * the items. Changing the returned list does not touch either source list.
     */
    public static List<ItemLike> creativeContents() {
        List<ItemLike> contents = new java.util.ArrayList<>();
        for (var drop : DROPS) {
            contents.add(drop.get());
        }
        for (var deployable : DEPLOYABLES) {
            contents.add(deployable.get());
        }
        return contents;
    }
}
