/*
 * Boots one NeoForge host for both tests and reads the built-in registries for the nerocreatures
 * namespace. The first test checks the counts and each block's item and block entity pairing. The
 * second checks the creative tab's contents and their order. Every count rests on the helper ours.
 */
package za.co.weldedor.nerocreatures.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;

/** What the mod registers as it starts, and its creative tab, on NeoForge. */
class RegistryJobsTest {
    @BeforeAll
    static void boot() throws Exception {
        Host.boot("neoforge");
    }

    /** The paths of the mod's entries in {@code registry}, in registration order. */
    private static <T> List<String> ours(Registry<T> registry) {
        List<String> paths = new ArrayList<>();
        for (T value : registry) {
            Identifier id = registry.getKey(value);
            // Entries from other namespaces are skipped, so vanilla entries and other mods'
            // entries never enter a count.
            if (id.getNamespace().equals("nerocreatures")) paths.add(id.getPath());
        }
        return paths;
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("nerocreatures", path);
    }

    @Test
    void everyBlockEntityCreatureSoundParticleAndAttributeIsRegistered() {
        // Comparing the five counts as one list reports all of them at once when any is off.
        assertEquals(List.of(9, 7, 38, 187, 16), List.of(ours(BuiltInRegistries.BLOCK).size(),
                ours(BuiltInRegistries.BLOCK_ENTITY_TYPE).size(), ours(BuiltInRegistries.ENTITY_TYPE).size(),
                ours(BuiltInRegistries.SOUND_EVENT).size(), ours(BuiltInRegistries.PARTICLE_TYPE).size()));
        for (String path : ours(BuiltInRegistries.BLOCK)) {
            Block block = BuiltInRegistries.BLOCK.getValue(id(path));
            if (!path.equals("ephemeral_crust")) {
                // The cast throws ClassCastException if the item at the block's path is not a
                // BlockItem. A BlockItem for a different block fails the equality.
                assertEquals(block, ((BlockItem) BuiltInRegistries.ITEM.getValue(id(path))).getBlock(), path);
            }
            if (block instanceof EntityBlock) {
                // A block with a block entity needs a block entity type registered at its own path
                // that accepts the block's default state.
                assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id(path)).isValid(block.defaultBlockState()), path);
            }
        }
        assertTrue(ours(BuiltInRegistries.ATTRIBUTE).containsAll(List.of("scale", "safe_fall_distance")));
    }

    @Test
    void theCreativeTabListsEveryItemOnceItemsFirstThenASpawnEggPerCreature() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("nerocreatures"));
        assertEquals("Nero Creatures", tab.getDisplayName().getString());
        assertTrue(tab.getIconItem().is(ModItems.APEX_TROPHY.get()));
        List<ItemStack> shown = tab.getDisplayItems();
        List<String> paths = shown.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
        assertEquals(ours(BuiltInRegistries.ITEM).size(), paths.size());
        // Since the sizes already match, equal sets rule out duplicates: a repeated item would
        // leave some other item missing from the set.
        assertEquals(new HashSet<>(ours(BuiltInRegistries.ITEM)), new HashSet<>(paths));
        // terraforming_drone gets no spawn egg. Every other creature gets one named after its
        // path, kept in entity registration order.
        List<String> eggs = ours(BuiltInRegistries.ENTITY_TYPE).stream()
                .filter(creature -> !creature.equals("terraforming_drone")).map(creature -> creature + "_spawn_egg").toList();
        // The eggs must be the tab's last entries, in that same order. With 38 creatures that is
        // the last 37.
        assertEquals(eggs, paths.subList(paths.size() - eggs.size(), paths.size()));
        assertTrue(paths.subList(0, paths.size() - eggs.size()).stream().noneMatch(path -> path.endsWith("_spawn_egg")));
        for (ItemStack stack : shown) {
            // A name equal to its translation key means no translation was found, because
            // Minecraft shows an untranslated key as it stands.
            assertNotEquals(stack.getItem().getDescriptionId(), stack.getHoverName().getString());
        }
    }
}
