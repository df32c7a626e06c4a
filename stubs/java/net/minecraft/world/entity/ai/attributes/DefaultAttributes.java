/* Stand-in for net.minecraft.world.entity.ai.attributes.DefaultAttributes: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** The attribute supplier of each living entity type, filled by the loaders' attribute registration. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /**
     * The registered supplier; a type nobody registered (players, armour stands) gets the plain living attributes,
     * and a player its fist's attack damage, 1, besides.
     */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier != null) return supplier;
        // Unlike the game, an unregistered type gets the living attributes instead of no supplier,
        // and a player lacks its other stats, such as movement speed 0.1.
        AttributeSupplier.Builder living = LivingEntity.createLivingAttributes();
        return (type == EntityType.PLAYER ? living.add(Attributes.ATTACK_DAMAGE, 1.0) : living).build();
    }

    /** Host side: what a loader's attribute registration records for {@code type}. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
