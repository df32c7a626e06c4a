/* Stand-in for net.minecraft.world.level.storage.loot.LootTable: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * A loot table read from its JSON: each pool rolls {@code rolls} times and picks one entry by
 * {@code weight}; an {@code item} entry gives its item, counted by a {@code set_count} function (1
 * without one). Numbers are plain, {@code {"min", "max"}} (uniform) or {@code {"value"}}. Conditions and
 * other functions and entry types are not evaluated; other entry types give nothing.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());

    private final JsonArray pools;

    public LootTable(JsonObject json) {
        this.pools = json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray();
    }

    /**
     * Only the pools are rolled here, so stacks are never split. For example, a set_count of 100
     * gives one stack of 100. The real table also applies its own table-level functions and splits
     * stacks larger than an item's maximum stack size.
     */
    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().getRandom();
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            int total = 0;
            for (JsonElement entry : entries) total += number(entry.getAsJsonObject().get("weight"), random);
            for (int roll = number(pool.get("rolls"), random); roll > 0 && total > 0; roll--) {
                int pick = random.nextInt(total);
                for (JsonElement e : entries) {
                    JsonObject entry = e.getAsJsonObject();
                    pick -= number(entry.get("weight"), random);
                    if (pick >= 0) continue;
                    if (entry.get("type").getAsString().endsWith("item")) {
                        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())), count(entry, random));
                        if (!stack.isEmpty()) items.add(stack);
                    }
                    break;
                }
            }
        }
        return items;
    }

    private static int count(JsonObject entry, RandomSource random) {
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                JsonObject f = function.getAsJsonObject();
                if (f.get("function").getAsString().endsWith("set_count")) return number(f.get("count"), random);
            }
        }
        return 1;
    }

    /** A number provider; absent means 1. */
    private static int number(JsonElement json, RandomSource random) {
        if (json == null) return 1;
        if (json.isJsonPrimitive()) return Math.round(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        if (o.has("value")) return Math.round(o.get("value").getAsFloat());
        int min = (int) Math.floor(o.get("min").getAsFloat()), max = (int) Math.floor(o.get("max").getAsFloat());
        return max <= min ? min : min + random.nextInt(max - min + 1);
    }
}
