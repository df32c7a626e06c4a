/* Stand-in for net.minecraft.server.ReloadableServerRegistries: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /** The loot tables, read from {@code data/<ns>/loot_table/<path>.json} when first asked for. */
    public static class Holder {
        private final ResourceManager resources;
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public Holder(ResourceManager resources) {
            this.resources = resources;
        }

        /** The table, or {@link LootTable#EMPTY} when there is no such file. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.computeIfAbsent(key, k -> resources.getResource(Identifier.fromNamespaceAndPath(
                    k.identifier().getNamespace(), "loot_table/" + k.identifier().getPath() + ".json")).map(Holder::read).orElse(LootTable.EMPTY));
        }

        private static LootTable read(Resource resource) {
            try (Reader reader = resource.openAsReader()) {
                // Malformed JSON throws from here at the first lookup, while Minecraft logs bad
                // tables during reload and then treats them as missing.
                return new LootTable(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
