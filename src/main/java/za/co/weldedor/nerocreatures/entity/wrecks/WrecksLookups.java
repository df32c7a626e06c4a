package za.co.weldedor.nerocreatures.entity.wrecks;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Registry reads shared by the Wrecks creatures. Every lookup is read-only; a missing
 * item or effect degrades to AIR or null rather than a crash.
 */
public final class WrecksLookups {
    private WrecksLookups() {}

    /**
     * Both tags live in the nerocreatures namespace, like every id built by id().
     */
    public static final TagKey<EntityType<?>> MECHANICAL = TagKey.create(
            Registries.ENTITY_TYPE, id("mechanical"));
    public static final TagKey<Item> CHARGEABLE = TagKey.create(Registries.ITEM, id("chargeable"));

    public static final Identifier STATIC_JAR = id("static_jar");
    public static final Identifier CAPTAINS_LEDGER = id("captains_ledger");
    public static final Identifier PLASMA_CELL = id("plasma_cell");
    public static final Identifier SALVAGED_CIRCUITRY = id("salvaged_circuitry");
    public static final Identifier SCRAP_HULK = id("scrap_hulk");
    public static final Identifier PIRATE_STASH_LOOT = id("gameplay/pirate_stash");

    public static Identifier id(String path) {
        // Every path gets the nerocreatures namespace, including the loot table path.
        return Identifier.fromNamespaceAndPath("nerocreatures", path);
    }

    /** Item by id, or {@link Items#AIR} when absent — callers treat AIR as absent. */
    public static Item item(Identifier id) {
        Item found = BuiltInRegistries.ITEM.getValue(id);
        // An unknown id yields AIR, so callers compare against Items.AIR rather than null.
        return found == null ? Items.AIR : found;
    }

    public static boolean isItem(ItemStack stack, Identifier id) {
        // An empty stack never matches, whatever id is asked for.
        return !stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(id);
    }

    /** Is this entity's type tagged {@code nerocreatures:mechanical}? */
    public static boolean mechanical(Entity entity) {
        // Checks the tag through the type's built-in registry holder.
        return entity.getType().builtInRegistryHolder().is(MECHANICAL);
    }

    /**
     * A vanilla effect by path, or null when it is not registered.
     */
    @Nullable
    public static Holder<MobEffect> effect(String vanillaPath) {
        MobEffect found = BuiltInRegistries.MOB_EFFECT.getValue(Identifier.withDefaultNamespace(vanillaPath));
        // Callers must null-check the result before applying the effect.
        return found == null ? null : BuiltInRegistries.MOB_EFFECT.wrapAsHolder(found);
    }
}
