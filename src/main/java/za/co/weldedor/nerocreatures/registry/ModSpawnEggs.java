/*
 * Creates a spawn-egg item for each entity type in ModEntities.ALL, in that map's order, and
 * returns the items as creative-tab contents once registration has resolved them.
 */
package za.co.weldedor.nerocreatures.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import za.co.weldedor.nerocreatures.item.CreatureSpawnEggItem;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/**
 * A {@code <entity>_spawn_egg} for every creature in {@link ModEntities}, in its order, except the
 * terraforming drone, which is deployed from its drone shell.
 */
public final class ModSpawnEggs {

    private static final List<RegistrationProvider.RegistryEntry<Item>> EGGS = new ArrayList<>();

    static {
        // Reading ModEntities.ALL loads ModEntities first, so every entity entry exists before the
        // eggs are queued. Each egg keeps type::get rather than the type, because the types are
        // not built yet.
        ModEntities.ALL.forEach((name, type) -> {
            // This is an identity comparison that works because the map holds the very entry
            // object that the constant holds.
            if (type != ModEntities.TERRAFORMING_DRONE) {
                EGGS.add(ModItems.ITEMS.register(name + "_spawn_egg",
                        k -> new CreatureSpawnEggItem(new Item.Properties().setId(k), type::get)));
            }
        });
    }

    private ModSpawnEggs() {}

    /** Forces class loading so the static registrations run. */
    public static void init() {}

    /** The spawn eggs in registration order; call only after registration has finished. */
    public static List<ItemLike> creativeContents() {
        List<ItemLike> contents = new ArrayList<>();
        for (var egg : EGGS) {
            contents.add(egg.get());
        }
        return contents;
    }
}
