/* Stand-in for net.minecraft.world.entity.decoration.ArmorStand: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A stand that wears and holds items; it has no mind of its own. */
public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }
}
