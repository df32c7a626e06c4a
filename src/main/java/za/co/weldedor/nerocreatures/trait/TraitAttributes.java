/*
 * Holds the allowed attribute ids and modifier operation keys for attribute trait effects, and
 * checks a pair against both.
 */
package za.co.weldedor.nerocreatures.trait;

import java.util.Set;

/** Attribute ids and modifier operations that attribute trait effects may use. */
public final class TraitAttributes {

    /**
     * These match the cases in TraitEffects.resolve. An id listed here without a case there would
     * pass isSupported but be skipped by applyAttributes.
     */
    static final Set<String> ATTRIBUTES = Set.of(
            "minecraft:max_health",
            "minecraft:movement_speed",
            "minecraft:flying_speed",
            "minecraft:attack_damage",
            "minecraft:armor",
            "minecraft:knockback_resistance",
            "minecraft:follow_range",
            "minecraft:gravity",
            "minecraft:scale"
    );

    static final Set<String> OPERATIONS = Set.of("add_value", "add_multiplied_base", "add_multiplied_total");

    private TraitAttributes() {
    }

    /**
     * Both values must be listed. For example, max_health with the operation multiply returns
     * false.
     */
    public static boolean isSupported(String attribute, String operation) {
        return ATTRIBUTES.contains(attribute) && OPERATIONS.contains(operation);
    }
}
