/*
 * Turns the traits a creature carries into game effects in two ways. applyAttributes writes
 * attribute modifiers onto the entity, while the query methods work out values on demand from the
 * trait definitions in the pool. Every query goes through applied(), which keeps only the
 * definitions of one effect type. Multipliers are multiplied together, yield chance and carry
 * slots take the largest value, and neverBuck is true if any trait sets it. Null traits give
 * neutral results: 1.0, 0.0, false, or the base slots.
 */
package za.co.weldedor.nerocreatures.trait;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.compat.CreatureAttributeModifier;

/** Applies aggregated trait effects for any creature family that carries a {@link TraitSet}. */
public final class TraitEffects {

    public static final int BASE_CARRY_SLOTS = 9;

    private TraitEffects() {
    }

    public static void applyAttributes(LivingEntity entity, @Nullable TraitSet traits, TraitPool pool) {
        // Health is read before any modifier changes. For example, at 20/20, raising max_health to
        // 24 heals the creature to 24, while at 15/20 it stays at 15.
        boolean wasFull = entity.getHealth() >= entity.getMaxHealth();
        for (TraitDefinition def : pool.traits()) {
            TraitEffect effect = def.effect();
            if (effect.type() != TraitEffect.Type.ATTRIBUTE) {
                continue;
            }
            // Unknown attribute ids, and attributes the entity lacks, are skipped.
            Holder<Attribute> attribute = resolve(effect.attribute());
            AttributeInstance instance = attribute == null ? null : entity.getAttribute(attribute);
            if (instance == null) {
                continue;
            }
            Identifier id = modifierId(def.id());
            // The loop covers the whole pool, not just the traits carried, so it also removes
            // modifiers for traits that are no longer carried. Each modifier uses one id per
            // trait, so calling this again replaces a modifier instead of stacking it.
            if (traits != null && traits.has(def.id())) {
                CreatureAttributeModifier.replacePermanent(instance, id, effect.amount(), operation(effect.operation()));
            } else {
                CreatureAttributeModifier.remove(instance, id);
            }
        }
        if (wasFull && entity.getHealth() < entity.getMaxHealth()) {
            entity.setHealth(entity.getMaxHealth());
        } else if (entity.getHealth() > entity.getMaxHealth()) {
            entity.setHealth(entity.getMaxHealth());
        }
    }

    public static Identifier modifierId(String traitId) {
        return Identifier.fromNamespaceAndPath("nerocreatures", "trait/" + traitId);
    }

    @Nullable
    static Holder<Attribute> resolve(String id) {
        return switch (id) {
            case "minecraft:max_health" -> Attributes.MAX_HEALTH;
            case "minecraft:movement_speed" -> Attributes.MOVEMENT_SPEED;
            case "minecraft:flying_speed" -> Attributes.FLYING_SPEED;
            case "minecraft:attack_damage" -> Attributes.ATTACK_DAMAGE;
            case "minecraft:armor" -> Attributes.ARMOR;
            case "minecraft:knockback_resistance" -> Attributes.KNOCKBACK_RESISTANCE;
            case "minecraft:follow_range" -> Attributes.FOLLOW_RANGE;
            case "minecraft:gravity" -> Attributes.GRAVITY;
            case "minecraft:scale" -> Attributes.SCALE;
            default -> null;
        };
    }

    private static AttributeModifier.Operation operation(String key) {
        return switch (key) {
            case "add_multiplied_base" -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
            case "add_multiplied_total" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
            // Any unknown operation key falls back to ADD_VALUE.
            default -> AttributeModifier.Operation.ADD_VALUE;
        };
    }

    public static double abilityRangeMultiplier(@Nullable TraitSet traits, TraitPool pool) {
        return product(traits, pool, TraitEffect.Type.ABILITY_RANGE);
    }

    public static double cooldownMultiplier(@Nullable TraitSet traits, TraitPool pool) {
        return product(traits, pool, TraitEffect.Type.COOLDOWN);
    }

    /**
     * For example, panic multipliers of 0.5 and 0.8 give 0.4.
     */
    public static double panicMultiplier(@Nullable TraitSet traits, TraitPool pool) {
        double result = 1.0;
        for (TraitDefinition def : applied(traits, pool, TraitEffect.Type.TEMPERAMENT)) {
            result *= def.effect().panicMultiplier();
        }
        return result;
    }

    public static boolean neverBuck(@Nullable TraitSet traits, TraitPool pool) {
        for (TraitDefinition def : applied(traits, pool, TraitEffect.Type.TEMPERAMENT)) {
            if (def.effect().neverBuck()) {
                return true;
            }
        }
        return false;
    }

    public static double extraProductChance(@Nullable TraitSet traits, TraitPool pool) {
        double chance = 0.0;
        for (TraitDefinition def : applied(traits, pool, TraitEffect.Type.PRODUCT_YIELD)) {
            chance = Math.max(chance, def.effect().extraRollChance());
        }
        // Takes the largest value, not a sum: chances of 0.3 and 0.5 give 0.5, and anything above
        // 1 is capped at 1.
        return Math.min(1.0, chance);
    }

    public static int productRolls(@Nullable TraitSet traits, TraitPool pool, RandomSource random) {
        double extra = extraProductChance(traits, pool);
        // For example, with an extra chance of 0.25, about one call in four returns 2 rolls. At 0
        // no random number is drawn.
        return extra > 0.0 && random.nextDouble() < extra ? 2 : 1;
    }

    public static int carrySlots(@Nullable TraitSet traits, TraitPool pool) {
        int slots = BASE_CARRY_SLOTS;
        for (TraitDefinition def : applied(traits, pool, TraitEffect.Type.CARRY_SLOTS)) {
            slots = Math.max(slots, def.effect().slots());
        }
        // Rounds up to whole rows of nine, from one to six rows. For example, 10 slots gives
        // (10+8)/9 = 2 rows, which is 18 slots, and 60 gives 7 rows, capped at 6, which is 54.
        int rows = Math.max(1, Math.min(6, (slots + BASE_CARRY_SLOTS - 1) / BASE_CARRY_SLOTS));
        return rows * BASE_CARRY_SLOTS;
    }

    private static double product(@Nullable TraitSet traits, TraitPool pool, TraitEffect.Type type) {
        double result = 1.0;
        for (TraitDefinition def : applied(traits, pool, type)) {
            result *= def.effect().multiplier();
        }
        return result;
    }

    /**
     * Ids that are not in the pool are skipped.
     */
    private static List<TraitDefinition> applied(@Nullable TraitSet traits, TraitPool pool, TraitEffect.Type type) {
        if (traits == null) {
            return List.of();
        }
        List<TraitDefinition> out = new ArrayList<>(2);
        for (String id : traits.effectiveIds()) {
            TraitDefinition def = pool.byId(id);
            if (def != null && def.effect().type() == type) {
                out.add(def);
            }
        }
        return out;
    }
}
