/*
 * Defines the mod's three ranged attributes as shared constants and registers them under the
 * nerocreatures namespace. Gravity is registered only when the platform asks for it. supplies
 * recognises them through the private CreatureAttribute subclass, which is how the mixins single
 * them out.
 */
package za.co.weldedor.nerocreatures.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import za.co.weldedor.nerocreatures.platform.Services;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

public final class LegacyCreatureAttributes {
    /**
     * Default 1.0, clamped to the range 0.0625 to 16.0.
     */
    public static final Attribute SCALE = new CreatureAttribute("scale", 1.0D, 0.0625D, 16.0D);

    public static final Attribute SAFE_FALL_DISTANCE = new CreatureAttribute(
            "safe_fall_distance", 3.0D, 0.0D, 1024.0D
    );

    /**
     * Default 0.08 equals the travel constant it replaces, leaving unchanged entities unaffected.
     */
    public static final Attribute VANILLA_GRAVITY = new CreatureAttribute(
            "gravity", 0.08D, -1.0D, 1.0D
    );

    private LegacyCreatureAttributes() {
    }

    public static void init() {
        RegistrationProvider<Attribute> attributes = RegistrationProvider.get(
                Registries.ATTRIBUTE, "nerocreatures"
        );
        attributes.register("scale", key -> SCALE);
        attributes.register("safe_fall_distance", key -> SAFE_FALL_DISTANCE);
        // Gravity is registered only when this returns true.
        if (Services.PLATFORM.usesVanillaGravity()) {
            attributes.register("gravity", key -> VANILLA_GRAVITY);
        }
    }

    /**
     * Returns whatever holder the platform supplies; it does not read VANILLA_GRAVITY.
     */
    public static Holder<Attribute> gravity() {
        return Services.PLATFORM.gravityAttribute();
    }

    public static boolean supplies(Attribute attribute) {
        // CreatureAttribute is private with a private constructor, so only the three constants
        // here pass this test.
        return attribute instanceof CreatureAttribute;
    }

    private static final class CreatureAttribute extends RangedAttribute {
        private CreatureAttribute(String name, double defaultValue, double minimum, double maximum) {
            // Yields translation keys such as attribute.nerocreatures.scale.
            super("attribute.nerocreatures." + name, defaultValue, minimum, maximum);
            // Marks each value for syncing to clients.
            setSyncable(true);
        }
    }
}
