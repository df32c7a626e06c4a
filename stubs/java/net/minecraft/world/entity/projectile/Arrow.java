/* Stand-in for net.minecraft.world.entity.projectile.Arrow: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A plain arrow. */
public class Arrow extends AbstractArrow {
    /**
     * Only the level is passed on; the game's Arrow also sets up its pickup and weapon stacks.
     */
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /**
     * The pickupItem argument is ignored here; the game's Arrow keeps it as the stack a player
     * gets back when picking the arrow up.
     */
    public Arrow(Level level, LivingEntity owner, ItemStack pickupItem) {
        super(EntityType.ARROW, owner, level);
    }
}
