/* Stand-in for net.minecraftforge.event.entity.EntityAttributeCreationEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

/** Fired on the mod bus after registration; what is put becomes the type's default attributes. */
public final class EntityAttributeCreationEvent {
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
        // Goes straight into DefaultAttributes with no duplicate check. Forge throws
        // IllegalStateException when the type already has default attributes.
        DefaultAttributes.put(type, attributes);
    }
}
