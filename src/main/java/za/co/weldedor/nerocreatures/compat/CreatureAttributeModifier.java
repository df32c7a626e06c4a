/*
 * Wraps the attribute calls the mod makes on an AttributeInstance, each addressed by an
 * Identifier. replacePermanent combines remove and add, so a saved modifier can be rewritten under
 * the same id whether or not one is already there.
 */
package za.co.weldedor.nerocreatures.compat;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * The one place that builds, finds and removes the mod's attribute modifiers, each known by its
 * {@link Identifier}.
 */
public final class CreatureAttributeModifier {

    private CreatureAttributeModifier() {}

    public static boolean has(AttributeInstance instance, Identifier id) {
        return instance.hasModifier(id);
    }

    public static AttributeModifier create(Identifier id, double amount, AttributeModifier.Operation operation) {
        return new AttributeModifier(id, amount, operation);
    }

    /** Removes the modifier with this id; nothing happens when there is none. */
    public static void remove(AttributeInstance instance, Identifier id) {
        instance.removeModifier(id);
    }

    /** Puts a saved modifier under this id, replacing the one it held. */
    public static void replacePermanent(AttributeInstance instance, Identifier id, double amount,
            AttributeModifier.Operation operation) {
        // Removing first lets the add go through when the instance already holds a modifier under
        // this id. Calling it twice with amounts 2 and then 5 therefore leaves a single modifier
        // worth 5.
        remove(instance, id);
        instance.addPermanentModifier(create(id, amount, operation));
    }
}
