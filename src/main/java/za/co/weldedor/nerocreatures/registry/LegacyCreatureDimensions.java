/*
 * Holds an optional eye height per EntityType. withEyeHeight records a height and hands the type
 * back for chaining, and the living-entity mixin reads it through eyeHeight.
 */
package za.co.weldedor.nerocreatures.registry;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public final class LegacyCreatureDimensions {
    /**
     * Keys match by reference; recording a type again replaces its earlier height.
     */
    private static final Map<EntityType<?>, Float> EYE_HEIGHTS = new IdentityHashMap<>();

    private LegacyCreatureDimensions() {
    }

    public static <T extends Entity> EntityType<T> withEyeHeight(EntityType<T> type, float eyeHeight) {
        EYE_HEIGHTS.put(type, eyeHeight);
        return type;
    }

    @Nullable
    public static Float eyeHeight(EntityType<?> type) {
        // Null for types never recorded.
        return EYE_HEIGHTS.get(type);
    }
}
