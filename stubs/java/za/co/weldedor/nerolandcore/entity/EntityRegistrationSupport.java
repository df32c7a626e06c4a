/* Replacement for nerolandcore's EntityRegistrationSupport (the maker's library can't be had): gives entity types their attributes. */
package za.co.weldedor.nerolandcore.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

/**
 * Default attributes per entity type. While entity types are registered at once (Fabric) they are
 * handed over at once; otherwise they wait for the loader's attribute creation event on the mod bus
 * given to {@link #attach}.
 */
public final class EntityRegistrationSupport {
    private static final Map<Supplier<? extends EntityType<? extends LivingEntity>>, Supplier<AttributeSupplier.Builder>> PENDING =
            new LinkedHashMap<>();

    private EntityRegistrationSupport() {
    }

    /** The default attributes of the entity type that {@code type} answers once it is registered. */
    public static void registerAttributes(Supplier<? extends EntityType<? extends LivingEntity>> type,
            Supplier<AttributeSupplier.Builder> attributes) {
        if (BuiltInRegistries.ENTITY_TYPE.isFrozen()) {
            PENDING.put(type, attributes);
        } else {
            DefaultAttributes.put(type.get(), attributes.get().build());
        }
    }

    public static void attach(net.minecraftforge.eventbus.api.IEventBus modBus) {
        modBus.addListener(net.minecraftforge.event.entity.EntityAttributeCreationEvent.class,
                event -> PENDING.forEach((type, attributes) -> event.put(type.get(), attributes.get().build())));
    }

    public static void attach(net.neoforged.bus.api.IEventBus modBus) {
        modBus.addListener(net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent.class,
                event -> PENDING.forEach((type, attributes) -> event.put(type.get(), attributes.get().build())));
    }
}
