/*
 * Turns eligible enemy creatures into alphas as they spawn, and drops a weighted reward item for a
 * creature's type. onFinalizeSpawn runs cheap gates first: spawn reason, existing alpha state,
 * eligibility and the configured toggle. It then reads the data snapshot, rolls the scaled chance,
 * and checks the count of loaded alphas against the effective cap before calling apply. apply
 * layers a scale bonus, the base bonuses and the chosen modifier's attributes and effects onto the
 * creature. Each bonus gets an index-numbered modifier id. It then marks the creature alpha and
 * refills its health. forceAlpha skips the reason, chance, toggle and cap gates but shares apply.
 */
package za.co.weldedor.nerocreatures.entity.alpha;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.compat.CreatureAttributeModifier;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.boss.NeroBossEntity;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;

/**
 * Alpha event: a stat upgrade rolled on naturally spawned creatures, with weighted
 * modifiers, reward drops and a cap on how many alphas may be loaded at once.
 */
public final class AlphaSystem {

    /**
     * Checked against the type's built-in registry holder in eligible, so a tagged type never
     * becomes alpha by either path.
     */
    public static final TagKey<EntityType<?>> EXCLUDED = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("nerocreatures", "alpha_excluded"));

    private static final String MODIFIER_PREFIX = "alpha/";

    /**
     * The three suppliers are read on every spawn rather than cached, so a changed config value
     * applies to the next spawn. They are volatile so a replacement made by configure is visible
     * to other threads.
     */
    private static volatile BooleanSupplier enabled = () -> true;
    private static volatile DoubleSupplier chanceMultiplier = () -> 1.0;
    /**
     * The default -1 is passed unchanged to AlphaRules.effectiveCap together with the data-driven
     * per-dimension cap.
     */
    private static volatile IntSupplier capOverride = () -> -1;

    private AlphaSystem() {
    }

    /**
     * Replaces all three suppliers together; a later call fully overrides an earlier one.
     */
    public static void configure(BooleanSupplier isEnabled, DoubleSupplier chanceScale, IntSupplier maxPerDimension) {
        enabled = isEnabled;
        chanceMultiplier = chanceScale;
        capOverride = maxPerDimension;
    }

    /** Only enemies are eligible: never bosses, never the tagged exclusions. */
    public static boolean eligible(NeroCreatureEntity creature) {
        return creature instanceof Enemy
                && !(creature instanceof NeroBossEntity)
                && !creature.getType().builtInRegistryHolder().is(EXCLUDED);
    }

    public static void onFinalizeSpawn(NeroCreatureEntity creature, ServerLevel level, EntitySpawnReason reason) {
        // Any reason other than a natural or chunk-generation spawn returns without rolling.
        if (reason != EntitySpawnReason.NATURAL && reason != EntitySpawnReason.CHUNK_GENERATION) {
            return;
        }
        if (creature.isAlpha() || !eligible(creature) || !enabled.getAsBoolean()) {
            return;
        }
        AlphaData.Snapshot data = AlphaData.get(level.getServer());
        // A negative multiplier is clamped to zero before scaling. For example, chance 0.05 with
        // multiplier 2.0 gives 0.1, and with multiplier -3.0 it gives 0.0.
        double chance = data.settings().chance() * Math.max(0.0, chanceMultiplier.getAsDouble());
        if (!AlphaRules.rolls(chance, creature.getRandom().nextDouble())) {
            return;
        }
        int cap = AlphaRules.effectiveCap(data.settings().maxPerDimension(), capOverride.getAsInt());
        // countLoaded is given the cap as its scan limit, so it never counts past the cap.
        if (!AlphaRules.capAllows(countLoaded(level, cap), cap)) {
            return;
        }
        // nextInt(Integer.MAX_VALUE) supplies a non-negative roll. apply accepts a null modifier,
        // in which case only the scale and base bonuses are added.
        apply(creature, data, AlphaRules.pickWeighted(
                data.modifiers(), AlphaModifier::weight, creature.getRandom().nextInt(Integer.MAX_VALUE)));
    }

    /** Makes an eligible creature alpha regardless of spawn reason, chance, toggle or cap. */
    public static boolean forceAlpha(NeroCreatureEntity creature, ServerLevel level, @Nullable String modifierId) {
        if (creature.isAlpha() || !eligible(creature)) {
            return false;
        }
        AlphaData.Snapshot data = AlphaData.get(level.getServer());
        AlphaModifier chosen = null;
        if (modifierId != null) {
            // The loop does not break, so if two modifiers share an id the last one wins. An id
            // with no match leaves chosen null and falls through to a weighted pick.
            for (AlphaModifier m : data.modifiers()) {
                if (m.id().equals(modifierId)) {
                    chosen = m;
                }
            }
        }
        if (chosen == null) {
            chosen = AlphaRules.pickWeighted(data.modifiers(), AlphaModifier::weight,
                    creature.getRandom().nextInt(Integer.MAX_VALUE));
        }
        apply(creature, data, chosen);
        return true;
    }

    /** Loaded alphas in this level, excluding gallery displays; stops once the limit is reached. */
    public static int countLoaded(ServerLevel level, int limit) {
        // A zero or negative limit returns 0 without scanning the level.
        if (limit <= 0) {
            return 0;
        }
        List<NeroCreatureEntity> found = new ArrayList<>(limit);
        // The max-count overload stops collecting once found holds limit entries, so the result is
        // at most limit.
        level.getEntities(EntityTypeTest.forClass(NeroCreatureEntity.class),
                c -> c.isAlpha() && !GalleryDisplays.isDisplay(c), found, limit);
        return found.size();
    }

    private static void apply(NeroCreatureEntity creature, AlphaData.Snapshot data,
            @Nullable AlphaModifier modifier) {
        // n gives each bonus its own slot: 0 for scale, then the base bonuses, then the modifier's
        // attributes. With two base bonuses and one modifier attribute, the ids are alpha/0 to
        // alpha/3. A zero amount still uses up its index, so the numbering stays the same for a
        // given config.
        int n = 0;
        addModifier(creature, "minecraft:scale", data.settings().scaleBonus(), "add_multiplied_base", n++);
        for (AlphaModifier.AttributeBonus bonus : data.settings().base()) {
            addModifier(creature, bonus.attribute(), bonus.amount(), bonus.operation(), n++);
        }
        if (modifier != null) {
            for (AlphaModifier.AttributeBonus bonus : modifier.attributes()) {
                addModifier(creature, bonus.attribute(), bonus.amount(), bonus.operation(), n++);
            }
            for (AlphaModifier.EffectBonus effect : modifier.effects()) {
                Holder<MobEffect> holder = effectHolder(effect.effect());
                if (holder != null) {
                    // Duration -1 makes the effect unending; ambient is true and particles are
                    // hidden.
                    creature.addEffect(new MobEffectInstance(holder, -1, effect.amplifier(), true, false));
                }
            }
        }
        creature.setAlphaState(true, modifier != null ? modifier.id() : "");
        // Runs after the attribute modifiers so the creature starts at its new, raised maximum
        // health.
        creature.setHealth(creature.getMaxHealth());
    }

    private static void addModifier(NeroCreatureEntity creature, String attributeId, double amount,
            String op, int n) {
        // Zero amounts add nothing, but the caller's n++ has already advanced.
        if (amount == 0.0) {
            return;
        }
        Holder<Attribute> attribute =
                "minecraft:scale".equals(attributeId) ? Attributes.SCALE : attributeHolder(attributeId);
        if (attribute == null) {
            return;
        }
        AttributeInstance instance = creature.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        // Stable per-entry id: save/load and re-applies overwrite instead of stacking.
        Identifier id = Identifier.fromNamespaceAndPath("nerocreatures", MODIFIER_PREFIX + n);
        // Removing the id first lets the permanent add succeed when a modifier with the same id is
        // already on the instance.
        CreatureAttributeModifier.remove(instance, id);
        instance.addPermanentModifier(CreatureAttributeModifier.create(id, amount, operation(op)));
    }

    private static AttributeModifier.Operation operation(String op) {
        // Matching is case-insensitive. Anything that is not add_value or add_multiplied_total,
        // including typos, becomes ADD_MULTIPLIED_BASE.
        return switch (op.toLowerCase(Locale.ROOT)) {
            case "add_value" -> AttributeModifier.Operation.ADD_VALUE;
            case "add_multiplied_total" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
            default -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
        };
    }

    @Nullable
    private static Holder<Attribute> attributeHolder(String raw) {
        // tryParse returns null on a malformed id. An id without a namespace defaults to
        // minecraft, so "max_health" becomes minecraft:max_health, and then
        // minecraft:generic.max_health if the first is absent.
        Identifier id = Identifier.tryParse(raw);
        if (id == null) {
            return null;
        }
        if (!BuiltInRegistries.ATTRIBUTE.containsKey(id)) {
            // Fall back to the "generic."-prefixed path for the same name.
            id = Identifier.fromNamespaceAndPath(id.getNamespace(), "generic." + id.getPath());
            if (!BuiltInRegistries.ATTRIBUTE.containsKey(id)) {
                return null;
            }
        }
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(BuiltInRegistries.ATTRIBUTE.getValue(id));
    }

    @Nullable
    private static Holder<MobEffect> effectHolder(String raw) {
        Identifier id = Identifier.tryParse(raw);
        // Unknown or malformed effect ids give null, and apply then skips that effect.
        if (id == null || !BuiltInRegistries.MOB_EFFECT.containsKey(id)) {
            return null;
        }
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(BuiltInRegistries.MOB_EFFECT.getValue(id));
    }

    public static void dropReward(NeroCreatureEntity creature, ServerLevel level) {
        AlphaData.Snapshot data = AlphaData.get(level.getServer());
        // Drops are keyed by the full registry id string of the creature's type, in namespace:path
        // form.
        String entityId = BuiltInRegistries.ENTITY_TYPE.getKey(creature.getType()).toString();
        AlphaDrop drop = AlphaRules.pickWeighted(data.dropsFor(entityId), AlphaDrop::weight,
                creature.getRandom().nextInt(Integer.MAX_VALUE));
        // No drops configured for the type, or no pick, means no reward.
        if (drop == null) {
            return;
        }
        Identifier itemId = Identifier.tryParse(drop.item());
        // An unknown item id silently yields nothing.
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            return;
        }
        Item item = BuiltInRegistries.ITEM.getValue(itemId);
        creature.spawnAtLocation(level, new ItemStack(item, drop.count()));
    }
}
