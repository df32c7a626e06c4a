/*
 * Registers the mod's single creative tab, placed in the top row at column 0 and titled from the
 * itemGroup.nerocreatures translation key. Its icon and contents are supplied through lambdas, so
 * the item registries are read only when the game asks for them.
 */
package za.co.weldedor.nerocreatures.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/** Creative tabs. */
public final class ModCreativeTab {
    public static final RegistrationProvider<CreativeModeTab> TABS =
            RegistrationProvider.get(Registries.CREATIVE_MODE_TAB, "nerocreatures");

    public static final RegistrationProvider.RegistryEntry<CreativeModeTab> NEROCREATURES = TABS.register("nerocreatures",
            key -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                    .title(Component.translatable("itemGroup.nerocreatures"))
                    .icon(() -> new ItemStack(ModItems.APEX_TROPHY.get()))
                    .displayItems((params, output) -> {
                        // Regular items are added before spawn eggs, which fixes their order in
                        // the tab.
                        ModItems.creativeContents().forEach(output::accept);
                        ModSpawnEggs.creativeContents().forEach(output::accept);
                    })
                    .build());

    private ModCreativeTab() {}

    /** Forces class loading so the static registrations run. */
    public static void init() {}
}
